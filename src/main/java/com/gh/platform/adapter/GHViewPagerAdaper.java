package com.gh.platform.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of a tabbed pager (GHIndicator above it): the login pager's views with a title per page,
 * which GHIndicator shows on its tabs.
 */
public class GHViewPagerAdaper extends GHLoginViewPagerAdaper {
    private List<String> listTitle;

    public GHViewPagerAdaper(List<View> listView, List<String> listTitle) {
        super(listView);
        this.listTitle = listTitle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page without a matching title gets null. For example, with three views and two titles,
        // page 2 has no title.
        return listTitle == null || position >= listTitle.size() ? null : listTitle.get(position);
    }
}
