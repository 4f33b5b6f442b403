/*
 * Renders a customer-service conversation as a list with two row layouts. Rows whose sender is the
 * string "player" use the right-hand layout; every other sender uses the left-hand layout with the
 * vipPic avatar. getView picks the type through getItemViewType, inflates or reuses the row and
 * its holder, and then setView fills it. setView shows base64-decoded text, up to three thumbnails
 * loaded from remote or local paths through Glide, and an image count. Tapping a thumbnail opens
 * GhCsImagePagerActivity at that index, and long-pressing the text copies it to the clipboard
 * through CopyConten.
 */
package com.gh.platform.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.activity.GhCsImagePagerActivity;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GHCsOnlineDetailAdapter extends GHBaseAdapter<GHCsOnlineDetailInfo> {

    /**
     * Two view types make ListView keep separate recycle pools, so a reused convertView always
     * carries a holder from the same layout; TYPE_RIGHT and TYPE_LEFT must stay within
     * 0..VIEW_TYPE_COUNT-1.
     */
    private final int VIEW_TYPE_COUNT = 2;

    private final int TYPE_RIGHT = 0;
    private final int TYPE_LEFT = 1;

    /**
     * Avatar URL used only for left (non-player) rows; when it is null, no avatar load is started.
     */
    private String vipPic = null;

    public GHCsOnlineDetailAdapter(List<GHCsOnlineDetailInfo> list,
                                   Context context,String vipPic) {
        super(context, list);
        this.vipPic = vipPic;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        GHCsOnlineDetailInfo item = getItem(position);
        if (!item.getFrom().equals("player"))
            return TYPE_LEFT;
        else
            return TYPE_RIGHT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Only the holder matching viewType gets a value in a call; the switch below passes that
        // same one to setView.
        ViewHolder viewHolder_right = null, viewHolder_left = null;
        if (convertView == null) {
            if (viewType == TYPE_RIGHT) {
                convertView = View.inflate(context,
                        ResLoader.getId(context, "layout",
                                "gh_cs_online_detail_right"), null);
                viewHolder_right = new ViewHolder(convertView, context);
                convertView.setTag(viewHolder_right);

            } else if (viewType == TYPE_LEFT) {
                convertView = View.inflate(context,
                        ResLoader.getId(context, "layout",
                                "gh_cs_online_detail_left"), null);
                viewHolder_left = new ViewHolder(convertView, context);
                convertView.setTag(viewHolder_left);
            }
        } else {
            if (viewType == TYPE_RIGHT) {
                viewHolder_right = (ViewHolder) convertView.getTag();
            } else if (viewType == TYPE_LEFT) {
                viewHolder_left = (ViewHolder) convertView.getTag();
            }
        }
        switch (viewType) {
            case TYPE_RIGHT:
                // Right rows pass a null photo, so setView skips the avatar load for them.
                setView(getItem(position), viewHolder_right, null);
                break;
            case TYPE_LEFT:
                setView(getItem(position), viewHolder_left, vipPic);
                break;
        }
        return convertView;
    }

    private void setView(GHCsOnlineDetailInfo info, ViewHolder viewHolder, String photo_url) {
        // Whitespace-only content counts as empty; the text is hidden and also cleared so a
        // recycled row does not keep the previous message.
        boolean contenNull = info.getContent() == null || info.getContent().trim().equals("");
        viewHolder.gh_content.setVisibility(contenNull ? View.GONE : View.VISIBLE);
        viewHolder.gh_content.setText(contenNull ? "" : GHUtil.base64Decode(info.getContent()));
        //如果是客服的照片
        if (photo_url != null) {
            Glide.with(context).load(photo_url)
                    .placeholder(ResLoader.getDrawable(context, "gh_cs_online_detail_left_photo"))
                    .into(viewHolder.gh_photo);
        }
        // The constructor registers itself as the long-click listener, so creating it is all that
        // is needed; each bind replaces the previous listener on the same TextView.
        new CopyConten(context, viewHolder.gh_content);

        final List<String> imgUrls = info.getImgUrls();
        int imgsize = imgUrls.size();
        viewHolder.gh_imgs_content.setVisibility(imgsize > 0 ? View.VISIBLE : View.GONE);
        if (imgsize > 0) {
            // Fills exactly three slots. For example, with 2 URLs slots 0 and 1 become VISIBLE and
            // slot 2 becomes INVISIBLE, which keeps its space rather than collapsing like GONE.
            for (int i = 0; i < 3; i++) {
                if (i < imgsize) {
                    viewHolder.imgs.get(i).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgs.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // Container width grows with the count: 1 image gives 150, 2 give 290, 3 give 430,
            // passed to GHFixHelper with the WINDOWS view type.
            GHFixHelper.on(viewHolder.gh_imgs_content).setWidth(imgsize * 140 + 10).builder(GHFixHelper.ViewType.WINDOWS);
            for (int i = 0; i < viewHolder.imgs.size(); i++) {
                ImageView currentImg = viewHolder.imgs.get(i);
                if (currentImg.getVisibility() == View.VISIBLE) {
                    // 本地图片和网络图片的处理
                    String url = imgUrls.get(i).startsWith("http") ? imgUrls
                            .get(i) : ("file://" + imgUrls.get(i));

                    Glide.with(context).load(url).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(currentImg);
                }
                // The anonymous listener needs an effectively final copy of the loop index.
                final int finalI = i;
                currentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Slot order in imgs matches URL order, so the tapped index is also the
                        // pager's starting position.
                        go2ImagePager(finalI, imgUrls);
                    }
                });
            }
            viewHolder.gh_imgs_count.setText(imgsize + "");
        }
    }

    /**
     * The URL list is cast to ArrayList for the extra, so at runtime it must be an ArrayList or
     * the cast throws.
     */
    private void go2ImagePager(int position, final List<String> imgUrls) {
        Intent intent = new Intent(context,
                GhCsImagePagerActivity.class);
        intent.putExtra("img_position", position);
        intent.putExtra("img_urls", (ArrayList<String>) imgUrls);
        GHPluginActivityHelper.startActivity(context, intent);
    }

    /**
     * imgs fixes slot order as gh_img0, gh_img1, gh_img2; setView addresses thumbnails only
     * through this list.
     */
    public class ViewHolder extends GHViewHolder {
        TextView gh_content, gh_imgs_count;
        ImageView gh_photo, gh_img0, gh_img1, gh_img2;
        GHFixRelativeLayout gh_imgs_content;

        List<ImageView> imgs = new ArrayList<ImageView>();

        public ViewHolder(View view, Context context) {
            super(view, context);
            // Subclass field initializers run after super(...), so imgs is created here and filled
            // with whatever values the gh_img fields hold once the super constructor returns.
            imgs.add(gh_img0);
            imgs.add(gh_img1);
            imgs.add(gh_img2);
        }
    }

    /**
     * 长按复制，并弹出吐司
     */
    public class CopyConten implements View.OnLongClickListener {
        private Context context;
        private TextView tv;

        public CopyConten(Context context, TextView tv) {
            this.context = context;
            this.tv = tv;
            tv.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the currently displayed, already decoded text, not the base64 content.
                ClipData clip = ClipData.newPlainText(null, "" + tv.getText().toString());
                clipboard.setPrimaryClip(clip);
                GHToast.showFastToast(context, "gh_copy_success");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while getting the clipboard or setting the clip is logged, and a
                // failure toast is shown instead.
                GHToast.showFastToast(context, "gh_copy_fail");
            }

            // Returning false leaves the long click unconsumed, so other long-click handling in
            // the view hierarchy can still run.
            return false;
        }

    }
}
