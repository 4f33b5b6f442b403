// Stand-in for the Android support library's android.support.v4.view.ViewPager, written for this
// project, with only the members the app calls. It is a real pager: it takes its pages from a
// PagerAdapter, keeps the current page and up to offscreenPageLimit pages on each side
// instantiated, shows only the current page (the others are GONE), lets the user swipe to the next
// or previous page, and tells the OnPageChangeListeners when the page changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    /**
     * onPageScrollStateChanged is never called here; the library reports dragging, settling and
     * idle states.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final class Page {
        final int position;
        final Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    private final List<Page> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Drops the pages of the old adapter and shows page 0 of the new one. */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Page page : pages) {
                adapter.destroyItem(this, page.position, page.object);
            }
            pages.clear();
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at item (kept within the adapter's range) and tells the listeners. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (target == currentItem) {
            return;
        }
        // The page changes at once; after the first layout the library scrolls smoothly to it.
        currentItem = target;
        populate();
        for (OnPageChangeListener l : currentListeners()) {
            l.onPageSelected(target);
        }
        for (OnPageChangeListener l : currentListeners()) {
            l.onPageScrolled(target, 0f, 0);
        }
    }

    /** Pages kept on each side of the current one; at least 1. */
    public void setOffscreenPageLimit(int limit) {
        int newLimit = Math.max(1, limit);
        if (newLimit != offscreenPageLimit) {
            offscreenPageLimit = newLimit;
            if (adapter != null) {
                populate();
            }
        }
    }

    /** Sets the one listener of this kind; listeners from addOnPageChangeListener stay. */
    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        listeners.add(pageChangeListener);
    }

    private List<OnPageChangeListener> currentListeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        return all;
    }

    /** Instantiates the pages near the current one, destroys the rest, shows the current one. */
    private void populate() {
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
        Iterator<Page> it = pages.iterator();
        while (it.hasNext()) {
            Page page = it.next();
            if (page.position < first || page.position > last) {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (findPage(position) == null) {
                pages.add(new Page(position, adapter.instantiateItem(this, position)));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Page page = pageOfView(child);
            if (page != null) {
                // Other pages are GONE, so they are neither measured nor laid out; the library
                // lays them out beside the current one.
                child.setVisibility(page.position == currentItem ? VISIBLE : GONE);
            }
        }
        requestLayout();
        invalidate();
    }

    private Page findPage(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private Page pageOfView(View child) {
        for (Page page : pages) {
            if (adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    /** Every shown page fills the pager, less its padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /** Takes over the gesture once it is a horizontal drag, so a page's own views still get taps. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** A swipe to the left shows the next page, a swipe to the right the previous one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The page turns only on release, once the finger has moved past the touch slop;
                // the library follows the finger and also flings by velocity.
                float dx = event.getX() - downX;
                if (dx < -touchSlop) {
                    setCurrentItem(currentItem + 1);
                } else if (dx > touchSlop) {
                    setCurrentItem(currentItem - 1);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
