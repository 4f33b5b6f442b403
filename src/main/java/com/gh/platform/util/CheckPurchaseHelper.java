/*
 * Re-submits Google Play purchases reported when the billing connection starts, using the record
 * stored locally under each purchase's order id. The constructor runs init, which creates a
 * GoogleBillingAction, registers this object as its observer and starts the connection, but only
 * when user, server and role info all exist; otherwise nothing is ever observed. Each successful
 * notification with request type 707 carries a Purchase, whose order id is looked up through
 * GHCoinUtil. The stored JSON then chooses between sending an AddPayAction directly and asking the
 * action to repeat the pay or coin request. Both listener callbacks are empty.
 */
package com.gh.platform.util;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.gh.core.GHData;
import com.gh.platform.action.AddPayAction;
import com.gh.platform.action.GoogleBillingAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class CheckPurchaseHelper implements Observer, GoogleBillingAction.OnGetItemListener,
        GoogleBillingAction.OnCancelPayListener {
    private Context context;
    /**
     * Stays null when init returns early; in that case no observer is registered, so update is
     * never called.
     */
    private GoogleBillingAction action;
    /**
     * Server and role are read in init only as preconditions for starting billing; update uses
     * neither.
     */
    private GHServerInfo server;
    private GHRoleIdInfo role;

    public CheckPurchaseHelper(Context context) {
        this.context = context;
        init();
    }

    /**
     * Public, so calling it again creates a second action and registers a second observer; each of
     * the three early returns leaves action unset.
     */
    public void init() {
        if (GHAppInfo.getInstance().getUserInfo(context) == null) {
            return;
        }
        server = GHAppInfo.getInstance().getServer(context);
        role = GHAppInfo.getInstance().getRoleInfo(context);
        if (server == null) {
            return;
        }
        if (role == null) {
            return;
        }

        action = new GoogleBillingAction(context);
        action.setContext(context);
        // The observer is added before init and startConnection so that results produced while
        // connecting already reach update.
        action.addObserver(this);
        GHLog.log("----CheckPurchaseHelper----");
        action.init(null, this, this, false);
        action.startConnection();
    }

    @Override
    public void update(Observable observable, Object o) {
        // The cast assumes every notification is a GHData; any other argument type would throw
        // outside the try block below.
        GHData ghData = (GHData) o;
        if (ghData.isSuccess()) {
            if (ghData.getRequestType() == 707) {
                Purchase purchase = (Purchase) ghData.getData().get("purchase");
                String orderId = purchase.getOrderId();
                // The order id is the key of the local record, so a purchase without one cannot be
                // matched and is skipped.
                if (orderId == null) {
                    return;
                }
                GHCoinStatus coinStatus = GHCoinUtil.get(context, orderId);
                GHDebug.debug(context, "sdkCoinStatus:" + coinStatus);
                // With no stored record for this order id, nothing is re-sent.
                if (coinStatus != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(coinStatus.getStatusData());
                        int purchaseState = jsonObject.getInt("PurchaseState");
                        // Records holding ghOrderId are expected to hold the server id under sv as
                        // well; if sv is missing, getString throws and the catch below ends
                        // processing.
                        if (jsonObject.has("ghOrderId")) {
                            String ghOrderId = jsonObject.getString("ghOrderId");
                            String serverId = jsonObject.getString("sv");
                            AddPayAction.AddInfo addInfo = new AddPayAction.AddInfo();
                            addInfo.setOriginalJson(purchase.getOriginalJson());
                            addInfo.setPurchaseOrderId(orderId);
                            addInfo.setServerId(serverId);
                            addInfo.setGHOrderId(ghOrderId);
                            // The AddInfo is registered on the action under the order id before
                            // either branch runs, so both branches see it.
                            action.setAddPayMap(orderId, addInfo);
                            // A stored state equal to PURCHASED sends AddPayAction at once; any
                            // other state asks the action to pay again with the same order, server
                            // and ghOrderId values.
                            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                                new AddPayAction(context, addInfo);
                            } else {
                                action.pay(purchase.getOriginalJson(), orderId, serverId, ghOrderId, false);
                            }
                        } else {
                            AddPayAction.AddInfo addInfo = new AddPayAction.AddInfo();
                            addInfo.setOriginalJson(purchase.getOriginalJson());
                            addInfo.setPurchaseOrderId(orderId);
                            addInfo.setSku(jsonObject.getString("Sku"));
                            action.setAddPayMap(orderId, addInfo);
                            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                                new AddPayAction(context, addInfo);
                            } else {
                                action.reSendCoinRequest(purchase.getOriginalJson(), jsonObject.getString("Sku"), orderId);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onGetItem() {

    }

    @Override
    public void onCancelPay() {

    }
}
