/*
 * Inflates a cell or reuses one, keeping its views in a holder stored as the tag, and fills it
 * from the gift at that position. Status 1 selects the taken text, and every other status shows
 * the not-taken text.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Cells of the member centre's gift row: the gift's name and whether it was taken.
 */
public class GHGameGiftAdapter extends GHBaseAdapter<GHGameGiftData> {

    public GHGameGiftAdapter(Activity activity, List<GHGameGiftData> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A cell is inflated only when none is offered for reuse; a reused cell keeps its
            // holder, so every field must be set on each bind.
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_game_gift_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHGameGiftData gift = getItem(position);
        holder.gh_gift_name.setText(gift.getName());
        // For example, status 0 and status 2 both read gh_gift_not_taken.
        holder.gh_gift_state.setText(ResLoader.getString(context, gift.getStatus() == 1 ? "gh_gift_taken" : "gh_gift_not_taken"));
        return convertView;
    }

    static class ViewHolder extends GHViewHolder {
        TextView gh_gift_name;
        TextView gh_gift_state;

        ViewHolder(View view, android.content.Context context) {
            super(view, context);
        }
    }
}
