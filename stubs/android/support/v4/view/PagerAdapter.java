// Stand-in for the Android support library's android.support.v4.view.PagerAdapter, written for
// this project, with only the members the app calls or overrides. ViewPager asks it for pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * No notifyDataSetChanged, so count changes reach no pager.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Adds the page for position to the container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem made for position. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Tells whether a child view of the pager belongs to the page object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** The title of a page; none unless overridden. */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
