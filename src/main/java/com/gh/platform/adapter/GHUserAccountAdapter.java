/*
 * Binds each saved login record to a recycled row view and wires the row's two taps to the owning
 * popup. A holder is built once per inflated view and stored as its tag, so a reused view skips
 * inflation and widget lookup. Every row shares the one popup: the name tap dismisses it and then
 * calls its selectListener. The delete tap removes the stored record, then the list entry, redraws
 * the list, and then calls the same listener.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHUserAccountPop;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * Rows of the saved-accounts list (GHUserAccountPop): login type icon, account name and a delete
 * button. Tapping a name selects that account and closes the list; delete removes the account
 * from the login record.
 */
public class GHUserAccountAdapter extends GHBaseAdapter<GHUserRecordInfo> {
    /**
     * Kept for dismiss() and for selectListener, which is read at tap time, so a listener set
     * after the rows were built is still called.
     */
    private GHUserAccountPop pop;

    public GHUserAccountAdapter(Context context, List<GHUserRecordInfo> list, GHUserAccountPop pop) {
        super(context, list);
        this.pop = pop;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout id is looked up by name at runtime; inflating with a null parent gives a
            // detached row that the list attaches itself.
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_login_account_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GHUserRecordInfo info = getItem(position);
        // The icon is cleared first so that a recycled row cannot keep the previous record's icon
        // if setLoginTypeIcon sets none for this login type.
        holder.gh_account_type.setImageDrawable(null);
        GHUtil.setLoginTypeIcon(info.getUserLoginType(), holder.gh_account_type);
        holder.gh_account_name.setText(info.getUserName());
        // Listeners are set again on every bind so that they capture this position's info, not the
        // record the recycled view showed before.
        holder.gh_account_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list closes before the callback, so onSelect runs with the popup already
                // gone.
                pop.dismiss();
                if (pop.selectListener != null) {
                    pop.selectListener.onSelect(info);
                }
            }
        });
        holder.gh_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the stored record goes first, then list.remove drops the first
                // element equal to info, and notifyDataSetChanged redraws the rows before onDelete
                // is told.
                GHAppInfo.getInstance().deleteUserRecord(context, info.getUserId(), info.getUserName());
                list.remove(info);
                notifyDataSetChanged();
                if (pop.selectListener != null) {
                    pop.selectListener.onDelete(info);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder extends GHViewHolder {
        ImageView gh_account_type;
        TextView gh_account_name;
        Button gh_account_delete;

        ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
