/*
 * Shows a grid of local image paths from which the user picks images. Selection state lives in
 * three static lists shared by every instance: mSelectedImage holds the committed selection,
 * mAddSelectedImage holds pending additions, and mDeleteSelectedImage holds pending removals of
 * committed items. Clicks only change the pending lists, cap the effective selection at three, and
 * report committed + added − deleted to the listener. getAllCount commits the pending changes, and
 * getSelectedCount discards them. Because the lists are static, they persist across adapter
 * instances until cleanSelectedImage clears the committed list.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.LinkedList;
import java.util.List;

public class GHCsOnlineEditSelectImgAdapter extends GHBaseAdapter<String> {
    private static final String TAG = GHCsOnlineEditSelectImgAdapter.class.getSimpleName();
    private static LinkedList<String> mSelectedImage = new LinkedList<String>();
    private static List<String> mAddSelectedImage = new LinkedList<String>();
    private static List<String> mDeleteSelectedImage = new LinkedList<String>();
    private int selectedCount;
    /**
     * Side length applied to each thumbnail's width and height in getView.
     */
    private int size;
    /**
     * onClick calls this unconditionally, so it must be set before the user taps any item.
     */
    private OnImgSelectedListener mOnImgSelectedListener;

    public void setOnImgSelectedListener(OnImgSelectedListener mOnImgSelectedListener) {
        this.mOnImgSelectedListener = mOnImgSelectedListener;
    }

    public GHCsOnlineEditSelectImgAdapter(Context context, List<String> list, int size) {
        super(context, list);
        this.size = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_edit_select_img_item"), null);
            holder = new ViewHolder(convertView, context);
            ViewGroup.LayoutParams params = holder.gh_img.getLayoutParams();
            // Cells are made square only when a row is first inflated; recycled rows keep the size
            // they already have.
            params.height = params.width = size;
            holder.gh_img.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);
        final ViewHolder finalHolder = holder;
        // Selection visuals are applied in onResourceReady because the color filter needs the
        // loaded drawable on gh_img.
        Glide.with(context).load("file://" + item).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(new GlideDrawableImageViewTarget(holder.gh_img) {
            @Override
            public void onResourceReady(GlideDrawable res, GlideAnimation<? super GlideDrawable> bgAnim) {
                super.onResourceReady(res, bgAnim);
                // Resets to the unselected look first, since a recycled row may still show the
                // previous item's state.
                setImageResource(finalHolder.gh_select, "gh_cs_img_unselected");
                finalHolder.gh_img.getDrawable().clearColorFilter();
                // An item shows as selected if it is pending addition, or if it is committed and
                // not pending deletion.
                if (mAddSelectedImage.contains(item)) {
                    setViewHolder(finalHolder, true);
                } else {
                    if(mSelectedImage.contains(item)&&!mDeleteSelectedImage.contains(item)) {
                        setViewHolder(finalHolder, true);
                    }
                }
            }
        });
        holder.gh_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Effective count before this click; e.g. 2 committed, 1 added and 1 deleted gives
                // 2.
                int selectedCount = mSelectedImage.size()+mAddSelectedImage.size()-mDeleteSelectedImage.size();
                // A committed item toggles only its membership in the delete list, so unselecting
                // and reselecting it leaves the committed list untouched.
                if (mSelectedImage.contains(item)) {
                    if(mDeleteSelectedImage.contains(item)){
                        mDeleteSelectedImage.remove(item);
                        setViewHolder(finalHolder,true);
                    }else {
                        mDeleteSelectedImage.add(item);
                        setViewHolder(finalHolder,false);
                    }
                } else {
                    if (mAddSelectedImage.contains(item)) {
                        mAddSelectedImage.remove(item);
                        setViewHolder(finalHolder, false);
                    } else {
                        // With 3 already effective, a fourth addition is refused with a toast;
                        // deselections are never blocked.
                        if (selectedCount > 2) {
                            Toast.makeText(context, ResLoader.getString(context, "gh_cs_online_exceeds"), Toast.LENGTH_SHORT).show();
                        } else {
                            mAddSelectedImage.add(item);
                            setViewHolder(finalHolder, true);
                        }
                    }
                }
                // Rebinding every visible row reapplies states from the lists through
                // onResourceReady.
                notifyDataSetChanged();
                // Reports the count after this click's change.
                mOnImgSelectedListener.selected(mSelectedImage.size() + mAddSelectedImage.size()-mDeleteSelectedImage.size());
            }
        });
        return convertView;
    }

    /**
     * 设置写上holder
     *
     * @param holder
     * @param isSelected 为true表示显示被选中的状态，false显示未被选中的状态
     */
    private void setViewHolder(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.gh_select.setImageResource(ResLoader.getDrawableId(context, "gh_cs_img_selected"));
            // XOR tint over the thumbnail marks it as selected; clearColorFilter in the other
            // branch removes it.
            holder.gh_img.getDrawable().setColorFilter(ResLoader.getColor(context, "gh_cs_select_img_selected"), PorterDuff.Mode.XOR);
        } else {
            setImageResource(holder.gh_select, "gh_cs_img_unselected");
            holder.gh_img.getDrawable().clearColorFilter();
        }

    }

    /**
     * 返回被选中的图片数量
     */
    public int getAllCount() {
        for (String item : mAddSelectedImage) {
            mSelectedImage.add(item);
        }
        for(String item:mDeleteSelectedImage){
            mSelectedImage.remove(item);
        }
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();
    }

    /**
     * 刷新getAllCount返回时没有缓存完的图片
     */
    public int getSelectedCount() {
        // Throws away pending changes and returns the unchanged committed size.
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();
    }

    /**
     * Returns the live static list, so changes made through it affect every adapter.
     */
    public static LinkedList<String> getmSelectedImage() {
        return mSelectedImage;
    }

    /**
     * Clears only the committed list; the pending lists keep their contents.
     */
    public static void cleanSelectedImage(){
        mSelectedImage.clear();
    }
    private void setImageResource(View v, String resName) {
        ((ImageView) v).setImageResource(ResLoader.getDrawableId(context, resName));
    }

    private class ViewHolder extends GHViewHolder {
        ImageButton gh_select;
        ImageView gh_img;
        boolean isSelected;

        public ViewHolder(View view, Context context) {
            super(view, context);

        }
    }

    public interface OnImgSelectedListener {
        /**
         * Receives the effective count: committed + added − deleted.
         */
        void selected(int count);
    }
}
