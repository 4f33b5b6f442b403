/*
 * Host-side RelativeLayout that forwards all three constructors to the plugin's
 * GHFixRelativeLayout, which scales design-pixel sizes to the screen.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宿主布局中按设计尺寸适配的 RelativeLayout，沿用插件的 com.gh.view.GHFixRelativeLayout
 */
public class GHFixRelativeLayout extends com.gh.view.GHFixRelativeLayout {

    public GHFixRelativeLayout(Context context) {
        // This code-only constructor skips the padding scaling that the XML constructors do.
        super(context);
    }

    public GHFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GHFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
