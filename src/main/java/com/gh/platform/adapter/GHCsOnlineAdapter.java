/*
 * Inflates a row or reuses one, keeping its views in a holder stored as the row's tag, and fills
 * them from the question at that position. update swaps in a whole new list and redraws. Each bind
 * also sets the row's position-based id and a click listener that forwards to the parent list.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

/**
 * 在线提问列表：标题、类型、状态（等待回复 / 已回复 / 已完成）和提问时间。
 * Row n has the id gh_cs_question_item&lt;n&gt;, and a tap on the row is the list's item click.
 */
public class GHCsOnlineAdapter extends GHBaseAdapter<GHQuestionInfo> {

    public GHCsOnlineAdapter(Activity activity, ArrayList<GHQuestionInfo> list) {
        super(activity, list);
    }

    public void update(ArrayList<GHQuestionInfo> list) {
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_adapter"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is looked up on every bind because a recycled row may now show another position;
        // when no such id resource exists (0), the row gets NO_ID instead of a stale id.
        int id = ResLoader.getId(context, "gh_cs_question_item" + position);
        convertView.setId(id != 0 ? id : View.NO_ID);

        GHQuestionInfo info = getItem(position);
        holder.gh_question_title.setText(info.getTitle());
        holder.gh_question_type.setText(info.getTypeName());
        holder.gh_question_time.setText(info.getCreateTime());
        int status = info.getStatus();
        // Only statuses 0, 1 and 2 have resources; any other value, for example 5 or -1, is shown
        // as status 0.
        if (status < 0 || status > 2) {
            status = 0;
        }
        // One resource name serves both the text and the colour: status 2 reads gh_cs_status_2
        // from the strings and from the colours.
        holder.gh_question_status.setText(ResLoader.getString(context, "gh_cs_status_" + status));
        holder.gh_question_status.setTextColor(ResLoader.getColor(context, "gh_cs_status_" + status));

        // The listener is set on every bind so the captured position matches the row's current
        // item; the cast requires the parent to be an AdapterView.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
            }
        });
        return convertView;
    }

    private class ViewHolder extends GHViewHolder {
        TextView gh_question_title, gh_question_type, gh_question_status, gh_question_time;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
