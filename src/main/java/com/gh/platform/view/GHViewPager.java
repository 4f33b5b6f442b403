package com.gh.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The platform's pager of views (order pages, login pages), set up from XML.
 */
public class GHViewPager extends ViewPager {

    /**
     * Both constructors pass straight to ViewPager; nothing is added.
     */
    public GHViewPager(Context context) {
        super(context);
    }

    public GHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
