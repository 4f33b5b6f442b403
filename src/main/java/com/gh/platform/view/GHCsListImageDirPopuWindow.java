/*
 * Shows a focusable popup that lists image folders. DirAdapter fills each row from the
 * GHImageFloder list. A tap on a row goes through the ListView's item-click listener to
 * OnImageDirSelected, which receives that folder. The adapter and the click lookup share the same
 * list object, so positions always match.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.adapter.GHBaseAdapter;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * 选择图片时的文件夹列表弹窗（布局 gh_cs_select_img_list_dir，列表 gh_list_dir）：每行是文件夹的第一张图片、
 * 名称和图片数量，选中一行时回调 OnImageDirSelected。Row n has the id gh_cs_dir_item&lt;n&gt;.
 */
public class GHCsListImageDirPopuWindow extends PopupWindow {

    private ListView gh_list_dir;
    private OnImageDirSelected mImageDirSelected;

    public GHCsListImageDirPopuWindow(View contentView, int width, int height,
                                      final List<GHImageFloder> datas, Activity activity) {
        // The last argument makes the popup focusable, so it takes touch and key focus while it is
        // open.
        super(contentView, width, height, true);
        // PopupWindow needs a background drawable before outside touches can dismiss it; a
        // transparent one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        gh_list_dir = (ListView) ResLoader.findView(activity, contentView, "gh_list_dir");
        gh_list_dir.setAdapter(new DirAdapter(activity, datas));
        gh_list_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap does nothing, and the popup stays open because
                // nothing here dismisses it.
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(GHImageFloder floder);
    }

    private static class DirAdapter extends GHBaseAdapter<GHImageFloder> {

        DirAdapter(Context context, List<GHImageFloder> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            DirHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_select_img_list_dir_item"), null);
                holder = new DirHolder(convertView, context);
                convertView.setTag(holder);
            } else {
                holder = (DirHolder) convertView.getTag();
            }
            // The id is looked up at bind time because rows are recycled. For example, position 3
            // looks up gh_cs_dir_item3. If no such id resource exists, the lookup gives 0 and
            // NO_ID is set instead.
            int id = ResLoader.getId(context, "gh_cs_dir_item" + position);
            convertView.setId(id != 0 ? id : View.NO_ID);

            GHImageFloder floder = getItem(position);
            holder.gh_dir_name.setText(floder.getFolderName());
            // The text is the count followed directly by the unit string, with no space. For
            // example, 12 becomes "12" plus the unit.
            holder.gh_dir_count.setText(floder.getImageCounts() + ResLoader.getString(context, "gh_cs_select_img_piece"));
            Glide.with(context).load("file://" + floder.getFirstImagePath())
                    .placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(holder.gh_dir_image);
            // Row clicks are sent back through the ListView's performItemClick, so they reach the
            // item-click listener set in the constructor.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
                }
            });
            return convertView;
        }
    }

    /**
     * The fields are not assigned here; this constructor only passes the view and context on to
     * GHViewHolder.
     */
    private static class DirHolder extends GHViewHolder {
        ImageView gh_dir_image;
        TextView gh_dir_name, gh_dir_count;

        DirHolder(View view, Context context) {
            super(view, context);
        }
    }
}
