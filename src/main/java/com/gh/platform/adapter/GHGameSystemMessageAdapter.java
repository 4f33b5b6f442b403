/*
 * Binds message records to recycled rows, and each row handles its own tap. The tap keeps the read
 * state in step in two places, the in-memory record and the device store, before the index is
 * passed on and the list redraws. The detail screen opens whether or not the message was unread,
 * and it is launched through GHPluginActivityHelper.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.activity.GhGameSystemMessageDetailActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHMessageHandler;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Rows of the system message list: title, time and "new" while unread. A tap opens the message
 * (GhGameSystemMessageDetailActivity, extra data = {"data":message}); an unread one is marked read
 * on this device and the member centre is told its index (GHMessageHandler, what 1).
 */
public class GHGameSystemMessageAdapter extends GHBaseAdapter<GHGameSystemMessageData> {

    public GHGameSystemMessageAdapter(Activity activity, List<GHGameSystemMessageData> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_game_system_message_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GHGameSystemMessageData message = getItem(position);
        holder.gh_message_title.setText(message.getTitle());
        holder.gh_message_time.setText(GHTimeUtil.formatTime(message.getCreateTime()));
        // Any value other than READ shows the marker, not just one particular unread value.
        holder.gh_message_new.setVisibility(message.getIsRead() == GHSystemMessageRecordDb.READ ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check makes a second tap on the same message skip the store update and the
                // handler message.
                if (message.getIsRead() != GHSystemMessageRecordDb.READ) {
                    // The in-memory flag is set first, so the notifyDataSetChanged below redraws
                    // the row without the marker.
                    message.setIsRead(GHSystemMessageRecordDb.READ);
                    GHAppInfo.getInstance().updateSystemMessage(context, message.getId(), GHSystemMessageRecordDb.READ);
                    // position is the row index at bind time, captured through the final
                    // parameter.
                    GHMessageHandler.getInstance().sendMessage(1, position);
                    notifyDataSetChanged();
                }
                Intent intent = new Intent(context, GhGameSystemMessageDetailActivity.class);
                // The message is wrapped under the key "data" and then put in the extra of the
                // same name.
                intent.putExtra("data", GHUtil.toExtraJson("data", message));
                GHPluginActivityHelper.startActivity(context, intent);
            }
        });
        return convertView;
    }

    static class ViewHolder extends GHViewHolder {
        TextView gh_message_title;
        TextView gh_message_time;
        TextView gh_message_new;

        ViewHolder(View view, android.content.Context context) {
            super(view, context);
        }
    }
}
