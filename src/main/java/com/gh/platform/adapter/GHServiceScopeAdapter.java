/*
 * Binds scopes to list rows, each a single TextView, and marks the row at the selected index with
 * its own background and text colour. refreshList moves that mark and redraws every row. Each bind
 * sets the row's position-based id and a listener that forwards the tap to the list's item click.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.List;

/**
 * Scopes of the server list, one row (100 design units high) each; the chosen scope is
 * highlighted. Row n has the id gh_scope_item&lt;n&gt;, and a tap on the row is the list's item click.
 */
public class GHServiceScopeAdapter extends GHBaseAdapter<GHServiceScopeInfo> {
    /**
     * Index of the highlighted row; it starts at 0, so the first scope shows as chosen before any
     * tap. A value outside the list highlights no row.
     */
    private int selected = 0;

    public GHServiceScopeAdapter(List<GHServiceScopeInfo> list, Activity activity) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, ResLoader.getLayout(context, "gh_service_scope_item"), null);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) GHFixHelper.getFixHeight(context, 100)));
        }
        // This is recomputed on every bind because a reused row may now sit at another position; 0
        // gives NO_ID.
        int id = ResLoader.getId(context, "gh_scope_item" + position);
        view.setId(id != 0 ? id : View.NO_ID);
        view.setText(list.get(position).getName());
        // This is evaluated on every bind, so a reused row drops any old highlight.
        boolean isSelected = position == selected;
        view.setBackground(ResLoader.getDrawable(context, isSelected ? "gh_server_scope_selected" : "gh_server_scope_normal"));
        view.setTextColor(ResLoader.getColor(context, isSelected ? "gh_server_text_light" : "gh_server_text_dark"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
            }
        });
        return view;
    }

    /**
     * Highlights the scope at position.
     */
    public void refreshList(int position) {
        // For example, refreshList(2) after a tap on the third row redraws all rows, so row 0
        // turns normal and row 2 turns selected.
        selected = position;
        notifyDataSetChanged();
    }
}
