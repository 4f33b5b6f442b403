/*
 * Supplies grid cells for a list of permission descriptions. Each cell is a vertical layout built
 * in code, with an icon above centred text. Recycled cells reuse the holder kept in their tag.
 */
package com.gh.sdk.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.sdk.dto.GHPermissionInfo;

import java.util.List;

/**
 * 权限说明网格：每项为图标与说明文字
 */
public class GHPermissionAdapter extends BaseAdapter {

    private Activity activity;
    private List<GHPermissionInfo> list;

    public GHPermissionAdapter(Activity activity, List<GHPermissionInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The caller's list is read directly, not copied, and must not be null.
        return list.size();
    }

    @Override
    public GHPermissionInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The views are built in code, so no layout resource is needed. The holder is stored
            // as the tag for later reuse.
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            holder = new ViewHolder();
            holder.icon = new ImageView(activity);
            holder.description = new TextView(activity);
            holder.description.setGravity(Gravity.CENTER);
            layout.addView(holder.icon);
            layout.addView(holder.description);
            layout.setTag(holder);
            convertView = layout;
        } else {
            // A recycled cell comes from this adapter, so its tag is a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        GHPermissionInfo info = getItem(position);
        holder.icon.setImageDrawable(info.getIcon());
        holder.description.setText(info.getDescription());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView description;
    }
}
