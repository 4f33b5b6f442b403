package com.gh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose XML children are given in design pixels: their sizes, margins, padding
 * and text sizes are scaled to the screen by GHFixHelper, as is this layout's own padding.
 */
public class GHFixRelativeLayout extends RelativeLayout {

    /**
     * Built from code there is no XML padding, so this layout's own padding is left unscaled.
     */
    public GHFixRelativeLayout(Context context) {
        super(context);
    }

    public GHFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so the padding read from XML is the value that gets scaled.
        GHFixHelper.fixView(this);
    }

    public GHFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GHFixHelper.fixView(this);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = super.generateLayoutParams(attrs);
        // The inflater calls this for XML children only, so their sizes and margins are scaled
        // once, before they are added.
        GHFixHelper.fixLayoutParams(getContext(), params);
        return params;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This covers every child, including children added from code. A child already fixed, such
        // as a nested GHFix layout, is skipped by fixView.
        GHFixHelper.fixView(child);
    }
}
