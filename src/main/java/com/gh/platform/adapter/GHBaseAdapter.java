/*
 * Holds a context and an item list for subclasses and supplies the count, the items and ids, with
 * each item's id equal to its position; a null list reads as empty.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses build the rows in getView.
 */
public abstract class GHBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public GHBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Positions come from the list view and stay below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
