/*
 * Shows a list of orders in an ExpandableListView inside a GHLoadingLayout, and the show methods
 * switch that layout between its loading, content and error states. setView copies new orders into
 * one list that the adapter keeps, so later calls only need to notify the adapter.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.gh.platform.action.GHOrderAction;
import com.gh.platform.adapter.GHOrderExpandableAdapter;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

public class GHOrderDetailView extends GHBaseView {
    /**
     * 全部
     */
    public static final int ALL = 0;
    /**
     * 成功
     */
    public static final int SUCCESS = 1;
    /**
     * 失败
     */
    public static final int FAIL = 2;
    private GHLoadingLayout gh_loading;
    private ExpandableListView gh_listview;

    private View view;
    private ArrayList<GHOrderInfo> orderList;
    private int type;

    private GHOrderExpandableAdapter mAdapter;
    private GHOrderAction mAction;

    public GHOrderDetailView(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_order_detail_view"), null);
        return view;
    }

    @Override
    public void onCreate() {
        orderList = new ArrayList<>();
    }

    @Override
    public void bindListener() {
        setOnClick();
    }

    public void showLoadingView() {
        gh_loading.showView(GHLoadingLayout.LOADING_VIEW);
    }

    public void showContentView() {
        gh_loading.showView(GHLoadingLayout.CONTENT_VIEW);
    }

    public void showErrorView() {
        gh_loading.showView(GHLoadingLayout.ERROR_VIEW);
    }

    /**
     * The message is set after the switch. Any message other than the gh_loading_error string
     * stops the error text from acting as a retry button.
     */
    public void showErrorView(String msg) {
        gh_loading.showView(GHLoadingLayout.ERROR_VIEW);
        gh_loading.setErrorMsg(msg);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * onCreate must run first, because orderList is created there. The list is cleared and
     * refilled rather than replaced because the adapter holds this same instance.
     */
    public void setView(ArrayList<GHOrderInfo> arrayList) {
        orderList.clear();
        orderList.addAll(arrayList);

        if (mAdapter == null) {
            mAdapter = new GHOrderExpandableAdapter(activity, orderList);
            gh_listview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
