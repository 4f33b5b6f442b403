/*
 * Binds the servers of the chosen scope to grid cells, each a single TextView made 120 design
 * units high through GHFixHelper. refreshList swaps in another scope's servers and redraws, and
 * getList returns the list now shown. Each bind sets the cell's position-based id and a listener
 * that forwards the tap to the grid's item click.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gh.sdk.dto.GHServerInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.List;

/**
 * Servers of one scope in the grid: an open server (status 1) and one under maintenance look
 * different. Cell n has the id gh_server_item&lt;n&gt;, and a tap on the cell is the grid's item click.
 */
public class GHServiceGridViewAdapter extends GHBaseAdapter<GHServerInfo> {

    public GHServiceGridViewAdapter(List<GHServerInfo> list, Activity activity) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The cell layout's root is a TextView, so no holder is needed, and a reused cell is cast
        // back directly.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, ResLoader.getLayout(context, "gh_service_grid_item"), null);
            // The height is set only when a cell is first inflated; reused cells keep it.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) GHFixHelper.getFixHeight(context, 120)));
        }
        // This is recomputed on every bind because a reused cell may now sit at another position;
        // 0 means no such resource and gives NO_ID.
        int id = ResLoader.getId(context, "gh_server_item" + position);
        view.setId(id != 0 ? id : View.NO_ID);
        GHServerInfo server = list.get(position);
        // Only status 1 counts as open; any other status gets the maintenance mark after the name
        // and the maintenance background.
        if (server.getStatus() == 1) {
            view.setText(server.getServerName());
            view.setBackground(ResLoader.getDrawable(context, "gh_server_item_normal"));
        } else {
            view.setText(server.getServerName() + " " + ResLoader.getString(context, "gh_server_maintain_mark"));
            view.setBackground(ResLoader.getDrawable(context, "gh_server_item_maintain"));
        }
        // A new listener is set on each bind so the captured position stays current.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
            }
        });
        return view;
    }

    /**
     * Shows the servers of another scope.
     */
    public void refreshList(List<GHServerInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<GHServerInfo> getList() {
        return list;
    }
}
