package com.gh.platform.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the login screens: the login choice page (GHLoginView) and the page with more ways to
 * log in (GHLoginViewMore).
 */
public class GHLoginViewPager extends GHViewPager {

    /**
     * Adds nothing to GHViewPager; both constructors pass straight through.
     */
    public GHLoginViewPager(Context context) {
        super(context);
    }

    public GHLoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
