/*
 * Buys one Google Play item, named by "proItemid" in the intent extras, without showing a list.
 * init validates the item id, server and role, then starts billing. onGetItem and onRetry fetch
 * only that item. Type 405 keeps the matching server item for the SKU query, and type 406 goes
 * straight to onBuy. Pay results, cancellations and most request failures close the activity.
 * Cancellations go through cancelPayCallback, which reports point 0 and state false to the caller
 * with callback type 3.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;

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
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoogleSingleBillingActivity extends GHBaseActivity implements GoogleBillingAction.OnGetItemListener, GHGooglePlayAdapter.GooglePayBuyCallBack, GHGooglePayDialog.GHGooglePayDialogListener, GoogleBillingAction.OnCancelPayListener {

    private GoogleBillingAction action;
    private GHServerInfo server;
    private GHRoleIdInfo role;

    private List<GHGpPayItem> items;
    private GHGooglePayDialog dialog;
    /**
     * Game item id from the intent. It is matched ignoring case in the 405 filter but exactly in
     * showPayItem.
     */
    private String proItemid;


    @Override
    public void requestSuccess(GHData data) {
        switch (data.getRequestType()) {
            case 405:
                List<GHGpPayItem> items = (List<GHGpPayItem>) data.getData().get("items");
                if(items == null || items.size() <= 0) {
                    dialog.show(315);
                }else {
                    if(!action.isReady()) {
                        showParamsError("Billing", 312);
                        return;
                    }
                    // Keeps only the first item whose game item id equals proItemid ignoring case.
                    // For example, items "a1", "b2", "B2" with proItemid "B2" keep just "b2". With
                    // no match, dialog code 317 opens and no SKU query is made.
                    List<GHGpPayItem> skuItems = new ArrayList<>();
                    for(GHGpPayItem item : items) {
                        if(item.getGameItemId().equalsIgnoreCase(proItemid)) {
                            skuItems.add(item);
                            break;
                        }
                    }
                    if(skuItems.size() == 0) {
                        dialog.show(317);
                        return;
                    }
                    action.getSkuList(skuItems);
                }
                break;
            case 406:
                // Unlike the list activity, loading is not cancelled here, because showPayItem
                // moves straight on to buying.
                showPayItem(data);
                break;
            case 704:
                // All three values are read before the isShowToast check. When isShowToast is
                // false, the handler returns without a callback and without finishing.
                int code = (int) data.getData().get("code");
                String msg = (String) data.getData().get("result");
                boolean isShowToast = (boolean) data.getData().get("isShowToast");
                if(!isShowToast) {
                    return;
                }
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
                handlerCallback(3, msg);
                GHDebug.debug(getActivity(), "---handlerCallback---");
                // After a shown pay result, the callback fires and the activity closes.
                getActivity().finish();
                break;
            case 707:
                GHLog.log("----CONSUME_ALL1---");
                Purchase purchase = (Purchase) data.getData().get("purchase");
                String orderId = purchase.getOrderId();
                if (orderId == null) {
                    return;
                }
                GHCoinStatus coinStatus = GHCoinUtil.get(getActivity(), orderId);
                GHDebug.debug(getActivity(), "efunfunCoinStatus:" + coinStatus);
                if(coinStatus == null) {
                    return;
                }
                try{
                    int purchaseState = 0;
                    try{
                        purchaseState = new JSONObject(purchase.getOriginalJson()).getInt("purchaseState");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = new JSONObject(coinStatus.getStatusData());
                    if(jsonObject.has("ghOrderId")) {
                        String ghOrderId = jsonObject.getString("ghOrderId");
                        String serverId = jsonObject.getString("sv");
                        // The AddInfo is stored in the action under the order id before either
                        // branch runs, so it is registered whether AddPayAction or pay handles the
                        // purchase.
                        AddPayAction.AddInfo addInfo = new AddPayAction.AddInfo();
                        addInfo.setOriginalJson(purchase.getOriginalJson());
                        addInfo.setPurchaseOrderId(orderId);
                        addInfo.setServerId(serverId);
                        addInfo.setGHOrderId(ghOrderId);
                        action.setAddPayMap(orderId, addInfo);
                        if(purchaseState == 1) {
                            new AddPayAction(getActivity(), addInfo);
                        }else {
                            action.pay(purchase.getOriginalJson(), orderId, serverId, ghOrderId, true);
                        }
                    }else {
                        // Without "ghOrderId" only the "Sku" is recorded, and a non-1 state
                        // re-sends the coin request for that SKU.
                        AddPayAction.AddInfo addInfo = new AddPayAction.AddInfo();
                        addInfo.setOriginalJson(purchase.getOriginalJson());
                        addInfo.setPurchaseOrderId(orderId);
                        addInfo.setSku(jsonObject.getString("Sku"));
                        action.setAddPayMap(orderId, addInfo);
                        if(purchaseState == 1) {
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
        // Type 703 toasts and closes, and type 708 reports a cancellation first. Type 707 only
        // logs and leaves the activity open, while any other type closes it.
        switch (data.getRequestType()) {
            case 703:
                showToast("gh_gp_get_order_failed");
                finish();
                break;
            case 708:
                cancelPayCallback();
                finish();
                break;
            case 707:
                GHLog.log("----CONSUME_ALL2---");
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void init() {
        // Loading is shown before validation, and the showParamsError returns below do not cancel
        // it here.
        action.handlerShowLoading();
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or "PROXY_INTENT_DATA" entry throws NullPointerException before
        // any check.
        HashMap<String, String> intentDate = (HashMap<String, String>) bundle.getSerializable("PROXY_INTENT_DATA");
        proItemid = intentDate.get("proItemid");

        GHDebug.debug(getActivity(), "proItemid:" + proItemid);

        // The check uses containsKey after the get, so a key present with a null value passes.
        if(!intentDate.containsKey("proItemid")) {
            showParamsError("proItemid is null", 314);
            return;
        }

        server = GHAppInfo.getInstance().getServer(getActivity());
        if(server == null) {
            showParamsError("server is null", 310);
            return;
        }

        role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        if(role == null) {
            showParamsError("role is null", 311);
            return;
        }

        dialog = new GHGooglePayDialog(getActivity(), this);
        action.init(getActivity(), this, this, true);
        action.startConnection();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGetItem() {
        // Fetches only the requested item, with platform "android".
        action.getSingleGHItem(server.getServercode(), role.getRoleId(), "android", proItemid);
    }

    @Override
    public void onCancelPay() {
        // Cancelling stops loading, reports point 0 and state false to the caller, then closes.
        action.handlerCancelLoading();
        cancelPayCallback();
        getActivity().finish();
    }

    @Override
    public void onBuy(GHGpPayItem item) {
        action.getOrderId(item, server.getServercode(), role.getRoleId());
    }

    @Override
    public void onRetry() {
        action.getSingleGHItem(server.getServercode(), role.getRoleId(), "android", proItemid);
    }

    @Override
    public void onOK() {
        // Dismissing the dialog ends the purchase, so it is reported the same way as a
        // cancellation.
        cancelPayCallback();
        getActivity().finish();
    }

    public void showPayItem(GHData data) {
        items = (List<GHGpPayItem>) data.getData().get("gpitems");
        // Maps each game item id to its index, and a duplicate id keeps its last index. The lookup
        // is exact and case-sensitive. For example, items "x","y" with proItemid "y" give index 1,
        // so onBuy receives "y". Without a match, dialog code 317 opens.
        if(items == null || items.size() <= 0) {
            dialog.show(316);
        }else {
            Map<String, Integer> maps = new HashMap<>();
            for(int i = 0; i < items.size(); i++) {
                maps.put(items.get(i).getGameItemId(), i);
            }
            if(maps.keySet().contains(proItemid)) {
                int itemIndex = maps.get(proItemid);
                onBuy(items.get(itemIndex));
            }else {
                dialog.show(317);
            }
        }
    }

    /**
     * Builds {"point":0,"state":false}, the same keys the 704 handler reads from a pay result, and
     * sends it as callback type 3.
     */
    public void cancelPayCallback() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("point", 0);
        maps.put("state", false);
        handlerCallback(3, JSON.toJSONString(maps));
    }

    @Override
    public void finish() {
        // Loading is cancelled on every close path that goes through finish.
        action.handlerCancelLoading();
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing action after the activity's own teardown.
        action.onDestroy();
    }
}
