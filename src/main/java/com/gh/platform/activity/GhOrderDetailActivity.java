/*
 * Shows the user's orders for one month in three pages: all, successful and failed. Each page is a
 * GHOrderDetailView, and the user moves between them with a GHViewPager and a GHIndicator. A
 * request to GHOrderAction.getStoreList carries the page position as its status, plus the first
 * and last day of the month held in the shared calendar. The reply comes back as request type 407
 * to requestSuccess or requestFail, which fill only the page in currentPosition. The month buttons
 * move the calendar one month back or to the current month and reload the current page, with the
 * buttons disabled until a reply arrives.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHOrderAction;
import com.gh.platform.adapter.GHViewPagerAdaper;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHIndicator;
import com.gh.platform.view.GHOrderDetailView;
import com.gh.platform.view.GHViewPager;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GhOrderDetailActivity extends GHBaseActivity {

    private Button gh_header_back, gh_last_month, gh_this_month;

    private TextView gh_header_title, gh_date;

    private GHViewPager gh_viewpager;

    private GHIndicator gh_indicator;

    private GHOrderDetailView mAllOrderView, mSuccessfulOrderView,
            mFailureOrderView;

    private Activity mActivity;

    private GHOrderAction mAction;

    private List<String> listTtitle;

    private List<View> listViews;

    private ArrayList<GHOrderInfo> orderList;

    /**
     * Index of the page shown, 0 to 2. It equals the status sent with that page's request and
     * picks the entry of orderViewList that a reply is drawn into.
     */
    private int currentPosition = 0;

    /**
     * Holds the three page views in page order, so indexes 0, 1 and 2 match the pager positions
     * and the status strings.
     */
    private List<GHOrderDetailView> orderViewList;

    /**
     * format gives the date label shown to the user; requestFormat gives the year-month prefix used in
     * request dates.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
    SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Month cursor shared by the date label and the request range. getCurrentDate resets it to now
     * and getLastMonth moves it back a month, while the start and end times only read it.
     */
    Calendar calendar = Calendar.getInstance();

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        if (requestType == 407) {
            // The buttons are enabled again before the status check, so a reply for another page
            // still frees them.
            setBtnEnabled(true);
            // A result for another page than the one shown is dropped; that page asks again when
            // it is selected.
            if (!String.valueOf(currentPosition).equals(data.getData().get("status"))) {
                return;
            }
            // On a code other than success, the page shows the msg entry of the reply as its
            // error.
            if (code == CoreAction.SUCCESS_CODE) {
                orderList = (ArrayList<GHOrderInfo>) data.getData().get("list");
                // A null or empty list shows the text of gh_cs_list_empty instead of an empty
                // list.
                if(orderList == null || orderList.size() == 0) {
                    orderViewList.get(currentPosition).showErrorView(mAction.getString("gh_cs_list_empty"));
                } else {
                    orderViewList.get(currentPosition).showContentView();
                    orderViewList.get(currentPosition)
                            .setView(orderList);
                }
            } else {
                orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
            }
        }
    }

    /**
     * Failures are filtered by status in the same way as successes, and show the reply's msg on
     * the page in currentPosition.
     */
    public void requestFail(GHData data) {
        int requestType = data.getRequestType();
        if(requestType == 407) {
            setBtnEnabled(true);
            if (!String.valueOf(currentPosition).equals(data.getData().get("status"))) {
                return;
            }
            orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
        }
    }

    public void init() {
        // mActivity and orderViewList must be set before initView, which builds the pages with the
        // one and fills the other.
        mActivity = getActivity();
        gh_header_title.setText(mAction.getString("gh_order_check"));
        orderViewList = new ArrayList<>();
        mAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_QUERY_ORDER, null);
        initView();
    }

    public void initView() {
        // getCurrentDate also moves the calendar to the current month, and the first request below
        // relies on that.
        gh_date.setText(getCurrentDate());
        mAllOrderView = new GHOrderDetailView(mActivity, 0);
        mSuccessfulOrderView = new GHOrderDetailView(mActivity, 1);
        mFailureOrderView = new GHOrderDetailView(mActivity, 2);
        listViews = new ArrayList<>();
        listTtitle = new ArrayList<>();
        listTtitle.add(mAction.getString("gh_all_order"));
        listTtitle.add(mAction.getString("gh_successful_order"));
        listTtitle.add(mAction.getString("gh_failure_order"));
        listViews.add(mAllOrderView.getView());
        listViews.add(mSuccessfulOrderView.getView());
        listViews.add(mFailureOrderView.getView());
        orderViewList.add(mAllOrderView);
        orderViewList.add(mSuccessfulOrderView);
        orderViewList.add(mFailureOrderView);
        // Views and titles are added in the same order, so page i shows title i.
        GHViewPagerAdaper adaper = new GHViewPagerAdaper(listViews, listTtitle);
        gh_viewpager.setAdapter(adaper);
        gh_indicator.setTextSize(GHFixHelper.getFixWidth(getActivity(), 40f));
        gh_indicator.setViewPager(gh_viewpager,
                getDrawableId("gh_tab_left_order"), getDrawableId("gh_tab_middle_order"),
                getDrawableId("gh_tab_right_order"));
        // Only the first page loads at start, with status 0. The other pages load when the
        // indicator reports them.
        mAllOrderView.showLoadingView();
        mAction.getStoreList(mActivity, "0", getStratTime(), getEndTime());
        gh_indicator.setOnRefreshListener(new GHIndicator.OnRefreshListener() {
            @Override
            public void onRefresh(int position) {
                orderViewList.get(position).showLoadingView();
                mAction.getStoreList(mActivity, position + "", getStratTime(), getEndTime());
                // currentPosition is updated after the request is sent; results arrive later in
                // requestSuccess, which shows only those of this page.
                currentPosition = position;
            }
        });
    }

    public void bindListener() {
        setOnClick(gh_header_back, gh_last_month, gh_this_month);
    }

    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_last_month) {
            // Each press moves one more month back, and the current page reloads with the new
            // range.
            gh_date.setText(getLastMonth());
            orderViewList.get(currentPosition).showLoadingView();
            setBtnEnabled(false);
            mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
        } else if (v == gh_this_month) {
            // Nothing happens when the label already shows the current month. The comparison
            // itself calls getCurrentDate, which resets the calendar to now.
            if(getCurrentDate().equals(gh_date.getText().toString())) {
                return;
            }
            gh_date.setText(getCurrentDate());
            orderViewList.get(currentPosition).showLoadingView();
            setBtnEnabled(false);
            mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private int getDrawableId(String name) {
        return ResLoader.getDrawableId(mActivity, name);
    }

    private String getStratTime() {
        // Day 1 is appended without padding, so the start date reads like yyyy-MM-1 rather than
        // yyyy-MM-01.
        return new StringBuffer(requestFormat.format(calendar.getTime()))
                .append("-")
                .append(1)
                .toString();
    }

    /**
     * The end date is the last day of the cursor month, for example 2024-02-29.
     */
    private String getEndTime() {
        return new StringBuffer(requestFormat.format(calendar.getTime()))
                .append("-")
                .append(calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                .toString();
    }

    private String getCurrentDate() {
        /**
         * 当前日期
         */
        calendar.setTime(new Date(System.currentTimeMillis()));
        return format.format(new Date(System.currentTimeMillis()));
    }

    private String getLastMonth() {
        /**
         * 上个月日期
         */
        calendar.add(Calendar.MONTH, -1);
        Date date = calendar.getTime();
        return format.format(date);
    }
    
    //请求进行中时禁用月份切换按钮
    private void setBtnEnabled(boolean enabled) {
        gh_last_month.setEnabled(enabled);
        gh_this_month.setEnabled(enabled);
    }
}
