/*
 * Server selection screen. `init` first parses the launch parameters with `getParams_2`, which
 * sets `flag`: 0 when a full user is supplied, or 1 when only a user id is. It then requests the
 * service list through `mAction`. A type-403 reply with code 1000 fills a scope list and a grid of
 * the first scope's servers, plus up to two history buttons. Every pick from the grid or history
 * goes through `checkServer`. That method either returns the server through callback 1 or 2 and
 * finishes, or shows a maintenance notice. Going back with `flag` 0 asks for confirmation and
 * sends callback 12.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHServiceAction;
import com.gh.platform.adapter.GHServiceGridViewAdapter;
import com.gh.platform.adapter.GHServiceScopeAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHExtraUserParams;
import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.platform.view.GHTip;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 选服界面
 */
public class GhServerActivity extends GHBaseActivity {
    public static final String EXTRA_USER = "user";
    private Button gh_header_back;
    private GHFixRelativeLayout gh_bottom;
    private Button gh_history0;
    private Button gh_history0_maintain;
    private Button gh_history1;
    private Button gh_history1_maintain;
    private TextView gh_header_title;
    private GHLoadingLayout gh_loading;
    private ListView gh_listview;
    private GridView gh_gridview;
    private Activity mActivity;
    private GHServiceAction mAction;
    GHUserServerRecordDb cacheDb;
    GHUserServerRecordDb sdDb;
    /**
     * Set from a 403 reply; the list item click indexes into it to swap the grid contents.
     */
    List<GHServiceScopeInfo> scopeInfoList;
    GHServiceScopeAdapter lvAdapter;
    GHServiceGridViewAdapter ghAdapter;
    /**
     * Source for the two history buttons in `onClick`, which index 0 and 1 into it.
     */
    List<GHServerInfo> histories;
    private User user;
    private String userId;

    /**
     * 登录后进入选服界面的标识为 0，走登录回调；直接进入选服页面的标识为 1，走选服回调
     */
    private int flag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        // Read before the request type is checked, so every success payload reaching here needs an
        // Integer "code".
        int code = (Integer) data.getData().get("code");
        switch (requestType) {
            case 403:
                switch (code) {
                    case 1000:
                        // A message alongside code 1000 is treated as an error. The loading layout
                        // switches to state 1 and shows the text instead of the lists.
                        if (data.getData().get("msg") != null) {
                            gh_loading.showView(1);
                            gh_loading.setErrorMsg((String) data.getData().get("msg"));
                            return;
                        }
                        scopeInfoList = (ArrayList<GHServiceScopeInfo>) data.getData().get("scopes");
                        gh_loading.showView(0);
                        ghAdapter = new GHServiceGridViewAdapter(
                                scopeInfoList.get(0).getServiceInfoList(), mActivity);
                        gh_gridview.setAdapter(ghAdapter);

                        lvAdapter = new GHServiceScopeAdapter(scopeInfoList, mActivity);
                        // List height in design units is n*100 plus (n-1)*5 for gaps. For example,
                        // 3 scopes give 300 + 10 = 310, and 1 scope gives 100.
                        GHFixHelper.on(gh_listview).setHeight(scopeInfoList.size() * 100 + (scopeInfoList.size() - 1) * 5).builder(GHFixHelper.ViewType.SCREEN);
                        gh_listview.setAdapter(lvAdapter);
                        setListViewItemClickListener();
                        setGridViewItemClickListner();

                        histories = (ArrayList<GHServerInfo>) data.getData().get("histories");
                        // The histories may be null; `showHistorys` hides the bottom bar in that
                        // case.
                        showHistorys(histories);
                        mAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_SWITCH_SERVER, null);
                        break;
                    default:
                        // The reply must carry a Boolean "isFinish". True shows the message as a
                        // toast and closes; false keeps the screen with an error view, so Retry
                        // can reissue the request.
                        boolean isFinish = (Boolean) data.getData().get("isFinish");
                        if (isFinish) {
                            GHToast.showToast(mActivity, (String) data.getData().get("msg"));
                            mActivity.finish();
                        } else {
                            gh_loading.showView(1);
                            gh_loading.setErrorMsg((String) data.getData().get("msg"));
                        }
                        break;
                }
                break;
        }

    }

    private void setListViewItemClickListener() {

        gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the scope list first, then replaces the grid's data with the tapped
                // scope's servers. `ghAdapter.getList()` then returns that scope's servers for the
                // grid click below.
                lvAdapter.refreshList(position);
                ghAdapter.refreshList(scopeInfoList.get(position).getServiceInfoList());
            }
        });

    }

    private void setGridViewItemClickListner() {
        gh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkServer(ghAdapter.getList().get(position));


            }
        });

    }

    @Override
    public void requestFail(GHData data) {
        switch (data.getRequestType()) {
            case 403:
                // Sets error state 1 without a message. The retry listener set in `init` calls
                // `getServiceList` again.
                gh_loading.showView(1);
                break;
        }
    }

    @Override
    public void init() {
        mActivity = getActivity();

        // On missing parameters `getParams_2` has already shown error 400. Stopping here leaves no
        // request sent and no views set up.
        if (!getParams_2())
            return;

        cacheDb = new GHUserServerRecordDb(mActivity, false);
        sdDb = new GHUserServerRecordDb(mActivity, true);

        gh_header_title.setText(mAction.getString("gh_service_choose"));
        // State 2 is shown before the request; the reply switches it to 0 on data or 1 on error.
        gh_loading.showView(2);
        gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
            @Override
            public void onRetryClick() {
                mAction.getServiceList();
            }
        });

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) gh_gridview.getLayoutParams();
        // Width and spacing are given in design units (700 wide, 30 apart), and `GHFixHelper`
        // scales them to the screen.
        mParams.width = (int) GHFixHelper.getFixWidth(getActivity(), 700);
        gh_gridview.setLayoutParams(mParams);

        gh_gridview.setHorizontalSpacing((int) GHFixHelper.getFixWidth(getActivity(), 30));
        gh_gridview.setVerticalSpacing((int) GHFixHelper.getFixHeight(getActivity(), 30));
        mAction.getServiceList();
    }

    @Override
    public void bindListener() {
        setOnClick(gh_history0, gh_history1, gh_history0_maintain, gh_history1_maintain, gh_header_back);

    }

    @Override
    public void onClick(View v) {

        if (v == gh_history0 || v == gh_history1 || v == gh_history0_maintain || v == gh_history1_maintain) {
            // Each history button and its maintenance badge map to the same entry: index 0 for the
            // first pair, 1 for the second.
            int index = (v == gh_history0 || v == gh_history0_maintain) ? 0 : 1;
            checkServer(histories.get(index));

        }
        if (v == gh_header_back) {
            back();
        }
    }

    private void back() {
        // When entered after login, leaving needs confirmation. On yes, callback 12 is sent before
        // finishing; no just closes the dialog.
        if (flag == 0) {
            // 来源于登录后
            new GHTip(mActivity).setMessage("gh_exit_warming").setOnDoubleListener("gh_cs_online_detail_no", "gh_cs_online_detail_yes", new GHTip.DoubleListener() {

                @Override
                public void onPositive() {
                    handlerCallback(12, "");
                    mActivity.finish();
                }

                @Override
                public void onNegative() {

                }
            }).show();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the superclass handling and `back()` run on a back press.
        super.onBackPressed();
        back();
    }

    public boolean getParams_2() {
        //判断是否有extra参数
        Bundle bundles = getIntent().getExtras();
        // Expects the extras to hold a HashMap under "PROXY_INTENT_DATA". A null bundle or map
        // would throw here.
        HashMap<String, String> params = (HashMap<String, String>) bundles.getSerializable("PROXY_INTENT_DATA");

        // "user" takes precedence: if both keys are present, "userId" is ignored and `flag`
        // becomes 0.
        if (params.containsKey("user")) {

            // The "user" value is a JSON string parsed with fastjson; the user id is then taken
            // from the parsed `User`.
            GHExtraUserParams mGHExtraUserParams = JSON.parseObject(params.get("user"), GHExtraUserParams.class);
            user = mGHExtraUserParams.getUser();
            userId = user.getUserId();
            flag = 0;
        } else {
            if (!params.containsKey("userId")) {
                showParamsError(400);
                return false;
            }

            userId = params.get("userId");
            flag = 1;
        }
        return true;
    }

    private void showHistorys(List<GHServerInfo> list) {
        // Null or empty hides the whole bottom bar (INVISIBLE keeps its space). Only the first two
        // entries are ever shown, and each badge is visible unless that server's status is 1.
        if (list == null || list.size() == 0) {
            gh_bottom.setVisibility(View.INVISIBLE);
        } else {
            int count = list.size();
            if (count >= 1) {
                gh_history0.setVisibility(View.VISIBLE);
                gh_history0.setText(list.get(0).getServerName());
                gh_history0_maintain.setVisibility(list.get(0).getStatus() == 1 ? View.GONE : View.VISIBLE);
            }
            if (count >= 2) {
                gh_history1.setVisibility(View.VISIBLE);
                gh_history1.setText(list.get(1).getServerName());
                gh_history1_maintain.setVisibility(list.get(1).getStatus() == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getScreenOrientation() {
        // Uses the orientation configured for login screens in the plugin parameters.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    /**
     * Copies seven fields one to one. The name comes from `getServerName` and goes to
     * `setServername`.
     */
    private Server ghServer2Server(GHServerInfo serverInfo) {
        Server server = new Server();
        server.setStatus(serverInfo.getStatus());
        server.setAddress(serverInfo.getAddress());
        server.setGamecode(serverInfo.getGamecode());
        server.setPort(serverInfo.getPort());
        server.setRepairNoticeContext(serverInfo.getRepairNoticeContext());
        server.setServercode(serverInfo.getServercode());
        server.setServername(serverInfo.getServerName());
        return server;
    }

    private void checkServer(GHServerInfo serverInfo) {

        // Only status 1 counts as available; any other value shows the maintenance notice and
        // keeps the screen open.
        if (serverInfo.getStatus()==1 ){
            //可用
            Server server= ghServer2Server(serverInfo);
            if (flag == 0) {
                // Flag 0 returns user and server together as callback 1. Flag 1 returns only the
                // server as callback 2, since no `User` object was supplied.
                handlerCallback(1, GHUtil.toJson(user, server));
            } else {
                handlerCallback(2, GHUtil.toExtraJson(server));
            }
            getActivity().finish();
        }else{
            String repairNoticeContext=serverInfo.getRepairNoticeContext();
            // A null, empty or whitespace-only notice falls back to the localized maintenance
            // text.
            if (repairNoticeContext == null || repairNoticeContext.trim().equals("")) {
                repairNoticeContext = ResLoader.getString(getActivity(),"gh_server_maintain_wraning");
            }
            // Single confirm button with a null listener; the dialog only informs, and nothing
            // else happens on confirm.
            new GHTip(mActivity).setMessageStr(repairNoticeContext).setOnSingleListener("gh_confirm",null).show();
        }
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

}
