/*
 * A popup list of phone area codes taken from GHAppInfo. Tapping a row hands that entry to the
 * select listener and closes the popup. show toggles the popup open or closed, and refuses to open
 * with an empty list. update replaces the entries in place and refreshes the adapter.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHPhoneAreaAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPhoneAreaPop {
    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout gh_layout;

    private ListView gh_listview;
    private List<GHPhoneAreaCodeInfo> list = new ArrayList<>();
    private GHPhoneAreaAdapter mGHPhoneAreaAdapter;
    private OnSelectListener selectListener;

    public GHPhoneAreaPop(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, ResLoader.getLayout(context, "gh_phone_area_pop"), null);
        ViewUtilV2.initView(this, new ViewFinder(view, context));
        // An alpha of 153 out of 255 leaves the background about 60% opaque.
        view.getBackground().setAlpha(153);
        // The size is 962 x 545 design units converted by GHFixHelper. The last argument makes the
        // popup focusable.
        popupWindow = new PopupWindow(view, (int) GHFixHelper.getFixWidth(context, 962), (int) GHFixHelper.getFixHeight(context, 545), true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The adapter and the click handler share this same list object. That is why update clears
        // and refills it rather than assigning a new list.
        list = GHAppInfo.getInstance().getPhoneAreaCode(context);
        mGHPhoneAreaAdapter = new GHPhoneAreaAdapter(context, list);
        gh_listview.setAdapter(mGHPhoneAreaAdapter);
        gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With no listener set, a tap neither reports anything nor closes the popup.
                if (selectListener != null) {
                    selectListener.onSelect(list.get(position));
                    popupWindow.dismiss();
                }
            }
        });
    }

    public GHPhoneAreaPop update(List<GHPhoneAreaCodeInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        mGHPhoneAreaAdapter.notifyDataSetChanged();
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void show(View anchor) {
        // With an empty list, a toast named by resource key is shown instead and the popup is not
        // opened.
        if (list.size() == 0) {
            GHToast.showFastToast(context, "gh_phone_areacode_null");
            return;
        }
        // A second call while the popup is open closes it. It opens centred, 240 design units
        // lower.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, (int) GHFixHelper.getFixHeight(context, 240));
        } else {
            popupWindow.dismiss();
        }
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect(GHPhoneAreaCodeInfo info);
    }

}
