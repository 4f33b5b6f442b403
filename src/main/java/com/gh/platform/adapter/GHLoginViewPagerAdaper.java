/*
 * Adapts a fixed list of prebuilt views for a ViewPager: a page's view is added to the container
 * when it is needed and removed when it is dropped, and the view itself serves as the page key.
 */
package com.gh.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the login pager: one ready-made view per page, in list order.
 */
public class GHLoginViewPagerAdaper extends PagerAdapter {
    private List<View> listView;

    public GHLoginViewPagerAdaper(List<View> listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return listView == null ? 0 : listView.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object comes back each time its page is shown, so it must first be
        // detached from the container, which destroyItem does.
        View view = listView.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
