/*
 * Host-side LinearLayout that forwards all three constructors to the plugin's GHFixLinearLayout,
 * which scales design-pixel sizes to the screen.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宿主布局中按设计尺寸适配的 LinearLayout，沿用插件的 com.gh.view.GHFixLinearLayout
 */
public class GHFixLinearLayout extends com.gh.view.GHFixLinearLayout {

    public GHFixLinearLayout(Context context) {
        // This code-only constructor skips the padding scaling that the XML constructors do.
        super(context);
    }

    public GHFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GHFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
