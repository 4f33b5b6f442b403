/*
 * Exposes the order list as an expandable list in which each order is both a group and its only
 * child, so getGroup and getChild return the same order. Group and child rows come from separate
 * layouts and are recycled through holders kept as tags. Ids are plain positions and are not
 * stable, and child rows cannot be selected.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHTimeUtil;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

/**
 * Orders of the order history: a group row per order (item, price, state, time) that opens to one
 * row with the order id, the server and the role.
 */
public class GHOrderExpandableAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    /**
     * The list is kept by reference and never copied or replaced here, so its owner must call
     * notifyDataSetChanged after changing it.
     */
    private final ArrayList<GHOrderInfo> list;

    public GHOrderExpandableAdapter(Activity activity, ArrayList<GHOrderInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order has exactly one child, its detail row.
        return 1;
    }

    @Override
    public GHOrderInfo getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public GHOrderInfo getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, because the only child is at 0.
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group, which is always 0 here.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, so an id changes when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, ResLoader.getLayout(activity, "gh_order_group_item"), null);
            holder = new GroupHolder(convertView, activity);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        GHOrderInfo order = getGroup(groupPosition);
        holder.gh_order_item.setText(order.getItemName());
        holder.gh_order_price.setText(order.getPrice());
        // Status 1 means success; any other value, for example 0 or 2, is shown as failed.
        holder.gh_order_state.setText(ResLoader.getString(activity, order.getStatus() == 1 ? "gh_order_state_success" : "gh_order_state_fail"));
        holder.gh_order_time.setText(GHTimeUtil.formatTime(order.getCreateTime()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, ResLoader.getLayout(activity, "gh_order_child_item"), null);
            holder = new ChildHolder(convertView, activity);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        GHOrderInfo order = getChild(groupPosition, childPosition);
        holder.gh_order_id.setText(order.getOrderId());
        holder.gh_order_server.setText(order.getServerName());
        holder.gh_order_role.setText(order.getRoleName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows are display-only, so the list does not treat them as selectable.
        return false;
    }

    /**
     * Holds the group row's four TextViews, reused through the view tag.
     */
    static class GroupHolder extends GHViewHolder {
        TextView gh_order_item;
        TextView gh_order_price;
        TextView gh_order_state;
        TextView gh_order_time;

        GroupHolder(View view, android.content.Context context) {
            super(view, context);
        }
    }

    static class ChildHolder extends GHViewHolder {
        TextView gh_order_id;
        TextView gh_order_server;
        TextView gh_order_role;

        ChildHolder(View view, android.content.Context context) {
            super(view, context);
        }
    }
}
