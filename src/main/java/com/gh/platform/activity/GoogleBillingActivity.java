/*
 * Lists the game's Google Play items for the current server and role, starts purchases and reports
 * their results. init reads server and role, creates the dialog, sets up the billing action and
 * starts its connection. onGetItem and onRetry request the item list, and requestSuccess then
 * sends each response by request type. Type 405 hands server items to getSkuList, and type 406
 * fills the ListView through the adapter. A tap reaches onBuy, which requests an order id. Type
 * 704 carries a pay result, and type 707 settles a Purchase against a locally stored coin status.
 */
package com.gh.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.AddPayAction;
import com.gh.platform.action.GoogleBillingAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.ResLoader;

import java.util.List;

import org.json.JSONObject;

public class GoogleBillingActivity extends GHBaseActivity implements GoogleBillingAction.OnGetItemListener, GHGooglePlayAdapter.GooglePayBuyCallBack, GHGooglePayDialog.GHGooglePayDialogListener, GoogleBillingAction.OnCancelPayListener {

    private GoogleBillingAction action;
    private GHServerInfo server;
    private GHRoleIdInfo role;
    private TextView gh_header_title;
    private Button gh_header_back;
    private Button gh_header_close;

    private List<GHGpPayItem> items;
    private ListView gh_gp_list;
    private GHGooglePayDialog dialog;
    private GHGooglePlayAdapter adapter;

    /**
     * Each case reads its values from data.getData() by key and casts them without checks, so a
     * wrong type throws ClassCastException.
     */
    @Override
    public void requestSuccess(GHData data) {
        switch (data.getRequestType()) {
            case 405:
                List<GHGpPayItem> items = (List<GHGpPayItem>) data.getData().get("items");
                // A null or empty list opens dialog code 315. Otherwise billing must be ready
                // before the server items go to getSkuList, and loading is shown only once that
                // check passes.
                if(items == null || items.size() <= 0) {
                    dialog.show(315);
                }else {
                    // When billing is not ready, showParamsError code 312 is raised and the SKU
                    // lookup is skipped.
                    if(!action.isReady()) {
                        showParamsError("Billing", 312);
                        return;
                    }
                    action.handlerShowLoading();
                    action.getSkuList(items);
                }
                break;
            case 406:
                action.handlerCancelLoading();
                showPayItem(data);
                break;
            case 704:
                // The item list is requested again before anything else, so it refreshes after
                // every pay result, even when no toast follows.
                action.getGHItemList(server.getServercode(), role.getRoleId(), "android", null);
                // Casting to the primitive boolean unboxes the value, so a missing "isShowToast"
                // key throws NullPointerException.
                boolean isShowToast = (boolean) data.getData().get("isShowToast");
                if(!isShowToast) {
                    return;
                }
                int code = (int) data.getData().get("code");
                String msg = (String) data.getData().get("result");
                // Code 1000 counts as success. The result string is parsed as JSON, and "state"
                // true fires the three purchase events with "point" as the amount. For example,
                // {"state":true,"point":100} sends 100 to each event.
                if(code == 1000) {
                    showToast("gh_gp_pay_success");
                    boolean paid = JSON.parseObject(msg).getBoolean("state");
                    int gpRealPrice = JSON.parseObject(msg).getIntValue("point");
                    if(paid) {
                        GHEventUtil.getInstance().adPurchaseEvent(this, gpRealPrice);
                        handlerFirebasePayEvent(gpRealPrice);
                        handlerAppsFlyerPurchaseEvent(gpRealPrice);
                    }
                }else {
                    showToast("gh_gp_pay_failed");
                }
                // Runs on success and failure alike, passing the raw result string with callback
                // type 3.
                handlerCallback(3, msg);
                break;
            case 707:
                Purchase purchase = (Purchase) data.getData().get("purchase");
                String orderId = purchase.getOrderId();
                // Handling stops with no further step when the Purchase has no order id or no coin
                // status is stored for it.
                if(orderId == null) {
                    return;
                }
                GHCoinStatus coinStatus = GHCoinUtil.get(getActivity(), orderId);
                GHDebug.debug(getActivity(), "efunfunCoinStatus:" + coinStatus);
                if(coinStatus == null) {
                    return;
                }
                try{
                    // Defaults to 0 when originalJson cannot be parsed, so an unreadable purchase
                    // takes the non-1 branches.
                    int purchaseState = 0;
                    try{
                        purchaseState = new JSONObject(purchase.getOriginalJson()).getInt("purchaseState");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = new JSONObject(coinStatus.getStatusData());
                    // Status data with "ghOrderId" also carries the server id "sv". Either way,
                    // purchaseState 1 goes to AddPayAction, and any other state goes to action.pay
                    // with the final flag true or to reSendCoinRequest by "Sku".
                    if(jsonObject.has("ghOrderId")) {
                        String ghOrderId = jsonObject.getString("ghOrderId");
                        String serverId = jsonObject.getString("sv");
                        if(purchaseState == 1) {
                            AddPayAction.AddInfo addInfo = new AddPayAction.AddInfo();
                            addInfo.setOriginalJson(purchase.getOriginalJson());
                            addInfo.setPurchaseOrderId(orderId);
                            addInfo.setServerId(serverId);
                            addInfo.setGHOrderId(ghOrderId);
                            new AddPayAction(getActivity(), addInfo);
                        }else {
                            action.pay(purchase.getOriginalJson(), orderId, serverId, ghOrderId, true);
                        }
                    }else {
                        if(purchaseState == 1) {
                            AddPayAction.AddInfo addInfo = new AddPayAction.AddInfo();
                            addInfo.setOriginalJson(purchase.getOriginalJson());
                            addInfo.setPurchaseOrderId(orderId);
                            addInfo.setSku(jsonObject.getString("Sku"));
                            new AddPayAction(getActivity(), addInfo);
                        }else {
                            action.reSendCoinRequest(purchase.getOriginalJson(), jsonObject.getString("Sku"), orderId);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void requestFail(GHData data) {
        // Only request types 703 and 704 show a toast. Other failures are ignored, and the
        // activity stays open.
        switch (data.getRequestType()) {
            case 703:
                showToast("gh_gp_get_order_failed");
                break;
            case 704:
                showToast("gh_gp_pay_failed");
                break;
        }
    }

    @Override
    public void init() {
        // The header shows only the close button, and onClick finishes the activity when it is
        // tapped.
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        gh_header_close.setOnClickListener(this);

        gh_header_title.setText(ResLoader.getString(this, "gh_gp_title"));

        server = GHAppInfo.getInstance().getServer(getActivity());
        role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        // A null role stops init before the dialog exists or billing starts.
        if(role == null) {
            showParamsError("role is null", 311);
            return;
        }

        // The dialog is created before the connection starts because the response handlers call
        // dialog.show.
        dialog = new GHGooglePayDialog(getActivity(), this);
        action.init(getActivity(), this, this, true);
        action.startConnection();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {
        if(v == gh_header_close) {
            GoogleBillingActivity.this.getActivity().finish();
        }
    }

    /**
     * Reads "gpitems", and an empty or missing list opens dialog code 316. The first call creates
     * the adapter and attaches it to the list, and later calls swap the items into that same
     * adapter.
     */
    public void showPayItem(GHData data) {
        items = (List<GHGpPayItem>) data.getData().get("gpitems");
        if(items == null || items.size() <= 0) {
            dialog.show(316);
        }else {
            if(adapter == null) {
                adapter = new GHGooglePlayAdapter(this, items, action, this);
                gh_gp_list.setAdapter(adapter);
            }else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBuy(GHGpPayItem item) {
        // Requests an order id for the chosen item using the current server code and role id.
        action.getOrderId(item, server.getServercode(), role.getRoleId());
    }

    @Override
    public void onRetry() {
        // Re-requests the full list with platform "android" and a null last argument, the same
        // request onGetItem sends.
        action.getGHItemList(server.getServercode(), role.getRoleId(), "android", null);
    }

    @Override
    public void onOK() {
        finish();
    }

    @Override
    public void onGetItem() {
        action.getGHItemList(server.getServercode(), role.getRoleId(), "android", null);
    }

    @Override
    public void onCancelPay() {
        getActivity().finish();
    }

    @Override
    public void finish() {
        // Loading is cancelled before closing so its indicator is not left showing.
        action.handlerCancelLoading();
        super.finish();
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The billing action is released after the activity's own teardown.
        action.onDestroy();
    }
}
