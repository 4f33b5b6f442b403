/*
 * Binds area-code entries to recycled rows, keeping each row's views in a holder stored as its tag
 * and filling in the name and the code from the item at that position.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Rows of the phone area code list (GHPhoneAreaPop): the area's name and its code as "+81".
 */
public class GHPhoneAreaAdapter extends GHBaseAdapter<GHPhoneAreaCodeInfo> {

    public GHPhoneAreaAdapter(Context context, List<GHPhoneAreaCodeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when the list offers no view to reuse.
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_phone_area_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHPhoneAreaCodeInfo info = getItem(position);
        holder.gh_area_name.setText(info.getName());
        // The value is stored without the plus sign, so a value of 81 is shown as "+81".
        holder.gh_area_value.setText("+" + info.getValue());
        return convertView;
    }

    static class ViewHolder extends GHViewHolder {
        TextView gh_area_name;
        TextView gh_area_value;

        ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
