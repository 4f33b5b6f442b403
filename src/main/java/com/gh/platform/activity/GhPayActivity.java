/*
 * Shows the payment choices for the current role and server in a grid. init checks the server and
 * the level passed in the PROXY_INTENT_DATA map, then asks GHPayAction for the pay list.
 * requestSuccess keeps the reply's nested lists in allList and keeps its GHPostBean. index selects
 * which inner list is shown: an item of type 2 goes one list deeper, and the header back button
 * and the back key go one list up. An item of type 1 sends a built payment URL through
 * handlerCallback with code 22, and type 0 opens GoogleBillingActivity.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.adapter.GHPayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.ResLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GhPayActivity extends GHBaseActivity implements AdapterView.OnItemClickListener {

    private TextView gh_header_title, gh_pay_rolename, gh_pay_user, gh_pay_des;

    private Button gh_header_back, gh_header_close;

    private GridView gh_pay_list;

    private GHPayAdapter adapter;

    private int index = 0;

    /**
     * Nested lists of GHPayItem. The entry at index is the list the grid shows, and items is set
     * from that same entry.
     */
    private List<List> allList;

    private List<GHPayItem> items;

    private GHPostBean bean;

    private String level;

    private GHServerInfo server;

    private GHPayAction action;

    @Override
    public void onCreate(Bundle bundle) {
        GHLog.log("pay create");
        super.onCreate(bundle);
        // The open-pay event is logged after super.onCreate has run.
        action.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_PAY, null);
    }

    @Override
    public void requestSuccess(GHData data) {
        // An empty list leaves the grid with no adapter. Otherwise the adapter gets every list,
        // while items holds the one at index, which onItemClick reads by position.
        allList = (List<List>) data.getData().get("items");
        if (allList.size() > 0) {
            items = allList.get(index);
            bean = (GHPostBean) data.getData().get("bean");
            adapter = new GHPayAdapter(this, allList);
            gh_pay_list.setAdapter(adapter);
        }
    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        // The back button starts hidden because the first list, at index 0, has nothing above it.
        // The close button finishes the screen instead.
        gh_header_back.setVisibility(View.GONE);
        gh_header_title.setText(ResLoader.getString(this, "gh_pay_title") );
        gh_pay_rolename.setText(String.format(ResLoader.getString(this, "gh_pay_rolename") , GHAppInfo
                .getInstance().getRoleInfo(getActivity()).getRoleName()));
        gh_pay_user.setText(String.format(ResLoader.getString(this, "gh_pay_user") , GHAppInfo.getInstance()
                .getUserInfo(this).getShowname()));
        gh_pay_list.setOnItemClickListener(this);
        gh_header_back.setOnClickListener(this);
        gh_header_close.setOnClickListener(this);
        gh_header_close.setVisibility(View.VISIBLE);

        server = GHAppInfo.getInstance().getServer(getActivity());
        // Without a server or a level, the screen shows a parameter error with its own code and
        // sends no pay list request.
        if (server == null) {
            showParamsError("server is null", 310);
            return;
        }

        HashMap map = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (!map.containsKey("level")) {
            // 没有等级
            showParamsError("level is null", 313);
            return;
        }

        level = (String) map.get("level");

        action.getPayList(server.getServercode(), level);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            changeItem(-1);
        } else if (v == gh_header_close) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        GHPayItem item = items.get(position);
        switch (item.getType()) {
            case 1:
                String url = item.getUrl();
                // A url without "?" gets "?" before the parameters; one that already has a query
                // gets "&" instead.
                url += url.indexOf("?") > -1 ? "&" : "?";
                StringBuffer upcodeStr = new StringBuffer();
                upcodeStr.append("tid=");
                upcodeStr.append(item.getId() + "&");
                upcodeStr.append("servercode=");
                upcodeStr.append(GHAppInfo.getInstance().getServer(getActivity()).getServercode()
                        + "&");
                upcodeStr.append("roleid=");
                upcodeStr.append(GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId()
                        + "&");
                upcodeStr.append("rolename=");
                // Only the role name is URL-encoded inside upcode. The bean's body entries follow
                // as key=value pairs in keySet order.
                try {
                    upcodeStr.append(URLEncoder.encode(GHAppInfo.getInstance()
                            .getRoleInfo(getActivity()).getRoleName(), "UTF-8")
                            + "&");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<String> keyList = new ArrayList<String>(bean.getBodyMap().keySet());
                for (String key : keyList) {
                    upcodeStr.append(key);
                    upcodeStr.append("=");
                    upcodeStr.append(bean.getBodyMap().get(key));
                    upcodeStr.append("&");
                }

                // substring drops the trailing "&". The payload is Base64 with DEFAULT flags,
                // which can include line breaks, "+", "/" and "=", so it is URL-encoded.
                try {
                    url += "upcode="
                            + URLEncoder.encode(Base64
                            .encodeToString(upcodeStr.toString()
                                    .substring(0, upcodeStr.length() - 1).getBytes(),
                                    Base64.DEFAULT), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GHDebug.debug(getActivity(), "weburl:" + url);
                // The finished URL goes to handlerCallback with code 22 rather than being opened
                // here.
                handlerCallback(22, url);
                break;
            case 2:
                changeItem(1);
                break;
            case 0:
                GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GoogleBillingActivity.class));
                break;
        }
    }

    /**
     * 改变item
     */
    public void changeItem(int position) {
        // position is a step of +1 or -1, not an index. Example: at index 0, an item of type 2
        // gives 1 and shows the back button; a back press then gives 0 and hides it again.
        index += position;
        if (index >= 1) {
            gh_header_back.setVisibility(View.VISIBLE);
        } else if (index == 0) {
            gh_header_back.setVisibility(View.GONE);
        }
        // The adapter keeps its object and only swaps its items, so the grid redraws in place.
        items = allList.get(index);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // At the first list the back key closes the screen; deeper in, it steps up one list.
        if (index == 0) {
            getActivity().finish();
        } else {
            changeItem(-1);
        }
    }

    @Override
    public int getScreenOrientation() {
        // The orientation comes from the pay orientation in the plugin params.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    public void onResume() {
        super.onResume();
    }
}
