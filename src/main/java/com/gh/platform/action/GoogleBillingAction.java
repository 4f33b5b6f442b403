/*
 * Runs Google Play one-time purchases for the SDK, using the inherited GHAction request helpers,
 * context and result map. The flow runs in order. init() and init(activity, ...) build the
 * BillingClient. startConnection() connects, and on success queryPurchases() consumes purchases
 * left unconsumed, then asks for the item list and runs the missed-order check. getSkuList()
 * matches the server's items against Play SkuDetails, and getOrderId() asks the server for an
 * order. That response launches the billing flow, and each purchase is saved through GHCoinUtil
 * and then consumed. Results go back as numbered action codes through changedNativeData, and
 * server replies are dispatched by action number in jsonRequestHandle, nativeJsonRequestHandler
 * and requestFailed.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHResultCode;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.platform.util.ReTimePay;
import com.gh.platform.view.GHTip;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on GHAction for context, the shared map that results are written into, default_code,
 * jsonRequest and the loading and event helpers.
 */
public class GoogleBillingAction extends GHAction {

    /**
     * Called by getItemList() once a connection attempt has finished and billing is enabled.
     */
    private OnGetItemListener getItemListener;
    /**
     * Called when the user presses OK on the connection-error dialog.
     */
    private OnCancelPayListener cancelPayListener;

    /**
     * Used to build the client and as the host for launchBillingFlow; if it is null, the client is
     * built from context.
     */
    private Activity activity;
    /**
     * When false, connection errors close the loading view without a dialog, and getItemList()
     * does nothing.
     */
    private boolean isBilling = false;
    /**
     * Created again on every billing-flow launch; removeReTime() works on whichever instance was
     * created last.
     */
    private ReTimePay reTimePay;
    /**
     * Set by pay() and read when the 704 response or failure arrives, so it refers to the most
     * recent pay() call.
     */
    private boolean isShowToast;

    private BillingClient mBillingClient;

    /**
     * Stored by getOrderId() so the 703 response can record which server the order belongs to.
     */
    private String serverCode;

    // 记录当前数据结构
    private Map<String, String> curDataMap;

    private String userId;

    // 补充充值信息
    private Map<String, AddPayAction.AddInfo> addPayMap;

    /**
     * The maps are not created here; init() must run before curDataMap or addPayMap is used.
     */
    public GoogleBillingAction(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();

        // Recreated on every init(), so calling it again drops any order data and top-up info
        // already held.
        curDataMap = new HashMap<>();
        addPayMap = new HashMap<>();
    }

    /** 初始化通信 */
    public void init(Activity activity, OnGetItemListener getItemListener, OnCancelPayListener cancelPayListener,boolean isBilling) {
        // Must be called after init() and before any other billing call, because mBillingClient is
        // null until this method runs.
        this.activity = activity;
        this.getItemListener = getItemListener;
        this.cancelPayListener = cancelPayListener;
        this.isBilling = isBilling;

        GHDebug.debug(context, "context.getPackageName():" + context.getApplicationContext().getPackageName());
        if (activity != null) {
            GHDebug.debug(context, "activity.getApplicationContext():" + activity.getApplicationContext().getPackageName());

            // The billing library requires enablePendingPurchases() before build(); every purchase
            // update from either client goes to mPurchasesUpdatedListener.
            mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(mPurchasesUpdatedListener).build();
        } else {
            mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(mPurchasesUpdatedListener).build();
        }
    }

    /** 开始连接 */
    public void startConnection() {
        // Connects asynchronously. Success continues straight into queryPurchases(); failure or
        // disconnect closes the loading view and, only when isBilling is set, offers a dialog.
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                } else {
                    // The loading view is closed even when no dialog follows, so a non-billing
                    // caller is not left waiting.
                    handlerCancelLoading();

                    if (!isBilling) return;

                    // Retry calls startConnection() again, so the user can repeat the attempt any
                    // number of times; OK hands control back through cancelPayListener.
                    new GHGooglePayDialog(context, new GHGooglePayDialog.GHGooglePayDialogListener() {

                        @Override
                        public void onRetry() {
                            startConnection();
                        }

                        @Override
                        public void onOK() {
                            cancelPayListener.onCancelPay();
                        }
                    }).show("hy_billing_connection_error", billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The callback has no BillingResult, so the dialog is shown with code -1.
                GHDebug.debug(context, "---onBillingServiceDisconnected---");
                handlerCancelLoading();

                if (!isBilling) return;

                new GHGooglePayDialog(context, new GHGooglePayDialog.GHGooglePayDialogListener() {

                    @Override
                    public void onRetry() {
                        startConnection();
                    }

                    @Override
                    public void onOK() {
                        cancelPayListener.onCancelPay();
                    }
                }).show("hy_billing_connection_error", -1);
            }
        });
    }

    // 查询商品列表回调
    OnQuerySkuListener querySkuListener = new OnQuerySkuListener() {

        @Override
        public void onQuerySku(int responseCode, List<SkuDetails> skuDetailsList, List<GHGpPayItem> gpItems) {
            // Receives the async SkuDetails result along with the server item list that was
            // queried.
            GHDebug.debug(context, "onSkuDetailsResponseCode:" + responseCode);
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                GHDebug.debug(context, "skuDetailsList:" + skuDetailsList.size());

                // Compares every SkuDetails with every server item, ignoring case. Example: server
                // ids [gem_1, gem_2] with Play details for only GEM_1 keep just gem_1, with its
                // SkuDetails attached.
                List<GHGpPayItem> newGpitems = new ArrayList<>();
                for (SkuDetails skuDetails : skuDetailsList) {
                    GHDebug.debug(context, "skuDetails:" + skuDetails.getSku() + "    " + skuDetails.getTitle());
                    for (GHGpPayItem pay : gpItems) {
                        if (skuDetails.getSku().equalsIgnoreCase(pay.getProductid())) {
                            pay.setSkuDetails(skuDetails);
                            newGpitems.add(pay);
                        }
                    }
                }

                if (newGpitems.size() > 0) {
                    // This writes into the inherited result map, because the local map is declared
                    // only on the next line; the local map is used just for the event payload.
                    map.put("gpitems", newGpitems);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("gpitems", newGpitems);
                    handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS, map);
                }

                // Both branches report 406 as success, so the caller is notified whether or not
                // the query worked; "gpitems" is written only when at least one item matched.
                changedNativeData(406, true);
            }else {
                changedNativeData(406, true);
            }

        }
    };


    /**
     * Wraps one SkuDetails query, keeping the server item list so the result can be paired with
     * it.
     */
    public class QuerySku {
        private BillingClient billingClient;
        private OnQuerySkuListener querySkuListener;

        private List<GHGpPayItem> gpitems;
        public QuerySku(BillingClient billingClient, List<GHGpPayItem> gpitems, OnQuerySkuListener querySkuListener) {
            this.gpitems = gpitems;
            this.querySkuListener = querySkuListener;
            this.billingClient = billingClient;
        }

        /** 获取商品列表 */
        public void getSkuList() {
            GHDebug.debug(context, "gpitems:" + gpitems);
            // Builds the query from the server product ids. Example: two items with ids gem_1 and
            // gem_2 produce ["gem_1", "gem_2"].
            List<String> skuList = new ArrayList<>();
            for (GHGpPayItem gpPayItem : gpitems) {
                skuList.add(gpPayItem.getProductid());
            }

            GHDebug.debug(context, "skuList:" + skuList);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // Queried as INAPP, the same type queryPurchases() uses for unconsumed purchases.
            params.setType(BillingClient.SkuType.INAPP).setSkusList(skuList);

            billingClient.querySkuDetailsAsync(params.build(), mSkuDetailsResponseListener);
        }

        private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Passes the response code, the details (possibly null) and the original item list
                // to the listener given at construction.
                querySkuListener.onQuerySku(billingResult.getResponseCode(), skuDetailsList, gpitems);
            }
        };
    }


    /**
     * 查询商品结果回调
     */
    public interface OnQuerySkuListener {
        void onQuerySku(int responseCode, List<SkuDetails> skuDetailsList, List<GHGpPayItem> gpItems);
    }

    /** 当前是否已经连接至Google Play */
    public boolean isReady() {
        // Checked before launchBillingFlow; the 703 handler shows error 312 instead of launching
        // when this is false.
        return mBillingClient.isReady();
    }

    /**
     * Google 购物结果回调
     */
    PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // Every purchase result from the billing flow arrives here, including results for
            // purchases started outside the current order.
            GHDebug.debug(context, "onPurchasesUpdated getResponseCode:" + billingResult.getResponseCode());

            // For each new purchase, logs an event, saves a local record in state 0 together with
            // the current order data, and then starts consumption.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                handlerShowLoading();

                for (Purchase purchase : purchases) {
                    GHDebug.debug(context, "getOrderId:" + purchase.getOrderId());

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("gpOrderid", purchase.getOrderId());
                    handlerLogEvent(GHEventType.GH_EVENT_TYPE_PURCHASE_SUCCESS, map);

                    // 存入本地
                    if (purchase != null) {
                        // Saved before consuming, so a purchase whose consume or server report
                        // fails still has a record for the missed-order check in payMiss().
                        GHCoinUtil.save(context, 0, purchase, curDataMap);
                    }

                    // 消耗操作
                    consumePurchase(purchase);
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
                // Items already owned are saved without curDataMap, because they do not belong to
                // the order currently open, and are then consumed so they can be bought again.
                handlerShowLoading();
                for (Purchase purchase : purchases) {
                    // 存入本地
                    if (purchase != null) {
                        GHCoinUtil.save(context, 0, purchase, null);
                    }

                    // 消耗操作
                    consumePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A cancel reports 708 failure and clears the retry timer.
                GHLog.log("-----" + "USER_CANCELED" + "---");
                handlerCancelLoading();

                changedNativeData(708, false);

                removeReTime();
            } else {
                // Any other error also reports 708 failure, but leaves the retry timer running.
                handlerCancelLoading();
                changedNativeData(708, false);
            }
        }
    };

    /** 消耗商品（结果到 consumePurchaseListener） */
    private void consumePurchase(Purchase purchase) {
        // The consumePurchase object starts consuming as soon as it is created and is held only by
        // its own callback, so nothing here keeps it.
        new consumePurchase(mBillingClient, purchase, consumePurchaseListener);
    }

    /** 消耗商品 */
    public class consumePurchase {

        private BillingClient mBillingClient;
        private Purchase purchase;
        private OnConsumePurchaseListener consumePurchaseListener;

        /**
         * Starts consumeAsync at once, using the purchase token; the result reaches the shared
         * consumePurchaseListener.
         */
        public consumePurchase(BillingClient billingClient , Purchase purchase, OnConsumePurchaseListener consumePurchaseListener) {
            this.mBillingClient = billingClient;
            this.purchase = purchase;
            this.consumePurchaseListener = consumePurchaseListener;

            // 异步消耗
            mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), mConsumeResponseListener);
        }


        private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                GHDebug.debug(context, "onConsumeResponse: " + billingResult.getResponseCode());
                // The purchase captured at construction is passed back with the result, so the
                // listener knows which order was consumed.
                consumePurchaseListener.onConsumePurchase(billingResult.getResponseCode(), purchaseToken, purchase);
            }
        };

    }

    /** 消耗商品结果 */
    public interface OnConsumePurchaseListener {
        void onConsumePurchase(int responseCode, String purchaseToken, Purchase purchase);
    }

    /** 获取当前订阅信息 */
    public void queryPurchases() {
        // 校验是否有未完成的订单
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // The purchase query returns its result directly, so the loading view can be closed right
        // after it.
        handlerCancelLoading();

        GHDebug.debug(context, "purchasesResult:" + purchasesResult);

        if (purchasesResult != null) {
            GHDebug.debug(context, "purchasesResult.getResponseCode():" + purchasesResult.getResponseCode());
            if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                GHDebug.debug(context, "purchaseList:" + purchaseList);

                // Every unconsumed purchase found is saved in state 0 and then consumed, the same
                // way as the ALREADY_OWNED case.
                for (Purchase purchase : purchaseList) {
                    // 存入本地
                    if (purchase != null) {
                        GHCoinUtil.save(context, 0, purchase, null);
                    }

                    // 消耗操作
                    consumePurchase(purchase);
                }

                // Each of the three branches ends by requesting the item list and running the
                // missed-order check, so both happen even when the purchase query fails.
                getItemList();
                payMiss();
            } else {
                getItemList();
                payMiss();
            }

        } else {
            getItemList();
            payMiss();
        }

    }

    public interface OnCancelPayListener {
        void onCancelPay();
    }

    /** 消耗商品回调 */
    private OnConsumePurchaseListener consumePurchaseListener = new OnConsumePurchaseListener() {
        @Override
        public void onConsumePurchase(int responseCode, String purchaseToken, Purchase purchase) {
            // Loading is closed for both outcomes; on failure nothing else happens, and the state
            // 0 record stays in place.
            handlerCancelLoading();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // 消耗成功，更新本地记录
                GHDebug.debug(context, "onConsumePurchase:" + purchase.getOrderId());
                // State 1 marks the local record as consumed.
                GHCoinUtil.save(context, 1, purchase, null);

                HashMap<String, Object> map = new HashMap<>();
                map.put("gpOrderid", purchase.getOrderId());
                handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GH_CONSUME_SUCCESS, map);

                // The consumed purchase is written into the outer result map before 707 is
                // reported, so a 707 reader finds it there.
                GoogleBillingAction.this.map.put("purchase", purchase);

                changedNativeData(707, true);
            } else {
                // 消耗失败
                handlerCancelLoading();
            }
        }
    };

    /** 获取商品列表 */
    public void getSkuList(List<GHGpPayItem> gpitems) {
        // Shows loading, then starts the async query; its result is handled by querySkuListener.
        handlerShowLoading();
        new QuerySku(mBillingClient, gpitems, querySkuListener).getSkuList();
    }

    @Override
    public void jsonRequestHandle(JSONObject obj, int action , int code, GHPostBean bean) {
        GHLog.log(action);

        // The response code is written for every action, before the per-action handling.
        map.put("code", code);
        switch (action) {
            case 405:
                if (code == default_code) {
                    // Only on success is the "data" array parsed into GHGpPayItem objects and
                    // stored under "items".
                    List<GHGpPayItem> items = JSON.parseArray(obj.optString("data"), GHGpPayItem.class);
                    map.put("items", items);
                }
                break;
            case 706:
                // Handles the response to a missed-order report (reSendCoinRequest). When it
                // carries a gpOrderId, the local record is removed, top-up info is sent only for
                // the PAY_INFO code, and the top-up entry is dropped in every case.
                removeReTime();

                if (bean.getData().containsKey("gpOrderId")) {
                    GHCoinUtil.remove(context, (String) bean.getData().get("gpOrderId"));
                    if (code == GHResultCode.GH_RESULT_CODE_PAY_INFO) {
                        addPayInfoAction((String) bean.getData().get("gpOrderId"));
                    }

                    removeAddPayInfoAction((String) bean.getData().get("gpOrderId"));
                }

                break;
            case 704:
                // Handles the report of a normal purchase (pay()), with the same record and top-up
                // clean-up as 706.
                removeReTime();
                if (bean.getData().containsKey("gpOrderId")) {
                    GHCoinUtil.remove(context, (String) bean.getData().get("gpOrderId"));
                    if (code == GHResultCode.GH_RESULT_CODE_PAY_INFO) {
                        addPayInfoAction((String) bean.getData().get("gpOrderId"));
                    }

                    removeAddPayInfoAction((String) bean.getData().get("gpOrderId"));
                }

                map.put("isShowToast", isShowToast);
                // When toasts are on, a JSON result is built. Example: success with epoint 50
                // gives {"point":50,"state":true}, and any other code gives
                // {"point":0,"state":false}.
                if (isShowToast) {
                    HashMap<String, Object> extra = new HashMap<>();
                    if (code == default_code) {

                        extra.put("point", obj.optInt("epoint"));
                        extra.put("state", true);

                    }else {
                        extra.put("point", 0);
                        extra.put("state", false);
                    }

                    String extraStr = JSON.toJSONString(extra);
                    map.put("result",extraStr);
                }

                break;
        }

        GHLog.log("");

    }

    /**
     * Does nothing unless setAddPayMap() stored info for this order; constructing AddPayAction is
     * all this method does.
     */
    public void addPayInfoAction(String gpOrderId) {
        if (addPayMap.containsKey(gpOrderId)) {
            new AddPayAction(context, addPayMap.get(gpOrderId));
        }
    }

    public void removeAddPayInfoAction(String gpOrderId) {
        // The entry is removed after the 704 or 706 response, whether or not the top-up request
        // was sent.
        if (addPayMap.containsKey(gpOrderId)) {
            addPayMap.remove(gpOrderId);
        }
    }

    /** 设置补充充值数据 */
    public void setAddPayMap(String gpOrderId, AddPayAction.AddInfo info) {
        // A second call for the same order replaces the earlier info.
        addPayMap.put(gpOrderId, info);
    }

    @Override
    public void nativeJsonRequestHandler(JSONObject jsonObject, int action, int code, GHPostBean bean) {
        GHLog.log("native" + action);
        // Any non-success response, whatever the action, reports 703 as failed.
        if (code == default_code) {
            switch (action) {
                case 703:
                    // Item and SkuDetails come from the request data set in getOrderId().
                    GHGpPayItem item = (GHGpPayItem) bean.getData().get("item");
                    String gdOrderId = jsonObject.optString("gdOrderid");

                    // curDataMap holds only the most recent order; onPurchasesUpdated() saves
                    // purchases with whatever it holds when they arrive.
                    curDataMap.put("ghOrderId", gdOrderId);
                    curDataMap.put("sv",serverCode);
                    curDataMap.put("sku",item.getProductid());

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ghOrderId", gdOrderId);
                    handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS, map);

                    SkuDetails skuDetails = (SkuDetails) bean.getData().get("mSkuDetails");
                    GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);

                    // The account id is the MD5 of the user id; the user is fetched again here,
                    // while getOrderId() checked it only before sending the request.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                            .setAccountId(MD5.getMD5(user.getUserid())).setDeveloperId("exampledev").build();

                    // Readiness is checked only after the server order exists, so a lost
                    // connection at this point shows error 312 and launches nothing.
                    if (!isReady()) {
                        handlerCancelLoading();

                        showParamsError("Billing", 312);

                        return;
                    }

                    // A new retry timer is created just before each launch and is cleared by a
                    // cancel or by the 704 or 706 response.
                    reTimePay = new ReTimePay(context);
                    mBillingClient.launchBillingFlow(activity, billingFlowParams);
                    break;
            }
        } else {
            changedNativeData(703, false);
        }
    }


    @Override
    public void requestFailed(String message, int action, GHPostBean bean) {
        // Failures are dispatched by action; only 704 and 706 are handled, and both fall back to
        // the missed-order check.
        GHLog.log(action);

        switch (action) {
            case 704:

                // isShowToast is still written on failure, so readers of the map see the flag for
                // the failed report.
                map.put("isShowToast", isShowToast);

                payMiss();

                break;
            case 706:
                payMiss();
                break;
        }
    }

    /**
     * Sends a normal item-list request that carries one promoted item id; this serverCode is not
     * stored in the field.
     */
    public void getSingleGHItem(final String serverCode, String roleid, String channel, String proItemId) {
        getGHItemList(serverCode, roleid, channel, proItemId);
    }

    /** 通知获取商品列表 */
    public void getItemList() {
        // Notifies the listener only in billing mode and only when a listener was given.
        if (!isBilling) return;

        if (getItemListener != null) {
            getItemListener.onGetItem();
        }
    }

    public interface OnGetItemListener {
        void onGetItem();
    }

    /** 服务端获取商品列表 */
    public void getGHItemList(final String serverCode, String roleid, String channel, String proItemId) {

        // 参数
        HashMap<String, String> bodyMap = getGHItemBodyMap(serverCode, roleid, channel, proItemId);

        // A null body means no user is logged in; no request is sent and no callback follows.
        if (bodyMap == null) {
            return;
        }

        // Sent as action 405, so the reply is parsed in jsonRequestHandle.
        GHPostBean gameObj = new GHPostBean("https://data.sdkhost.example/item/get/itemList", 405, bodyMap);
        jsonRequest(gameObj);
    }

    private HashMap<String, String> getGHItemBodyMap(final String serverCode, String roleid, String channel, String proItemId) {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user == null) {
            return null;
        }

        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String language = GHLib.getInstance().getLanguage(context);
        String timestamp = GHTimeUtil.getTimestamp();
        String version = GHAppInfo.getInstance().getVersion(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);

        // The MD5 signature covers these values in this exact order, ending with the login key;
        // roleid and proItemId are sent but are not signed.
        String signatureP = sessionid + token + gamecode + serverCode + version + language + platform + "android" + channel + timestamp + GHConfig.LOGIN_KEY;
        String signature = MD5.getMD5(signatureP);

        HashMap<String, String> map = new HashMap<>();
        map.put("gamecode", gamecode);
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("language", language);
        map.put("version", version);
        map.put("servercode", serverCode);
        map.put("roleid", roleid);
        map.put("platform", platform);
        map.put("comefrom", "android");
        map.put("channel", channel);
        map.put("timestamp", timestamp);
        map.put("signature", signature);

        // proItemid is added only for single-item requests.
        if (proItemId != null) {
            map.put("proItemid",proItemId);
        }
        return map;
    }

    /** 获取GH号 */
    public void getOrderId(final GHGpPayItem gpPayItem, final String serverCode, final String roleid) {

        // Kept for the 703 response, which stores it in curDataMap.
        this.serverCode = serverCode;

        handlerShowLoading();

        // 参数
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        // Without a logged-in user, 703 failure is reported at once and no order is requested.
        if (user == null) {
            changedNativeData(703, false);
            return;
        }
        String machineid = GHInfo.getInstance().getMachineID(context);
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        // A null game item id becomes the empty string, and payType is then left out of the body.
        String payType = gpPayItem.getGameItemId() == null ? "" : gpPayItem.getGameItemId();
        String itemid = gpPayItem.getId();
        String timestamp = GHTimeUtil.getTimestamp();
        String platform = "android";

        // The signature uses the literal "android" for platform, while the body's platform field
        // carries getPlatform().
        String signatureP = machineid + sessionid + token + itemid + gamecode + serverCode + platform + timestamp + GHConfig.LOGIN_KEY;
        String signature = MD5.getMD5(signatureP);

        HashMap<String, String> map = new HashMap<>();
        map.put("machineid", machineid);
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("gamecode", gamecode);
        map.put("itemid", itemid);
        map.put("comefrom", "android");
        map.put("platform", GHAppInfo.getInstance().getPlatform(context));
        map.put("timestamp", timestamp);
        map.put("signature", signature);
        map.put("servercode",serverCode);
        map.put("roleid",roleid);

        if (!payType.isEmpty()) {
            map.put("payType",payType);
        }

        // Marked native, so the reply goes to nativeJsonRequestHandler; the attached data hands
        // the item and its SkuDetails to that handler.
        GHPostBean payObj = new GHPostBean("https://pay.sdkhost.example/google/order", 703, map);
        HashMap<String, Object> data = new HashMap<>();
        data.put("item",gpPayItem);
        data.put("mSkuDetails", gpPayItem.getSkuDetails());
        payObj.setNative(true);
        payObj.setData(data);
        jsonRequest(payObj);
    }

    public void pay(String purchaseOriginalJson, String gpOrderId,String serverCode, String gdOrderId,boolean isShowToast) {

        // Stored for the 704 response or failure handlers, which read it after this call returns.
        this.isShowToast = isShowToast;

        // Joined with colons, then Base64 encoded. Example: game g1, server s1, version 1.0,
        // platform gp gives "g1:s1:1.0:android:gp" before encoding.
        String authorization = GHAppInfo.getInstance().getGameCode(context) + ":" +
                serverCode + ":" + GHAppInfo.getInstance().getVersion(context)
                + ":" + "android" + ":" + GHAppInfo.getInstance().getPlatform(context);
        authorization = Base64.encodeToString(authorization.getBytes(), Base64.DEFAULT);

        HashMap<String , String> map = new HashMap<>();
        map.put("authorization", authorization);
        // The purchase JSON is sent Base64 encoded, not as raw JSON.
        map.put("sdkOriginal", Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.DEFAULT));
        map.put("sdkStatus","1");
        map.put("gdOrderid", gdOrderId);

        String url = "https://pay.sdkhost.example/google/pay";
        GHPostBean payObj = new GHPostBean(url, 704, map);
        // Loading follows isShowToast; the base error, service and retry handling is turned off,
        // and the timeout is 120000 ms.
        payObj.setShowLoading(isShowToast);
        payObj.setHandlerError(false);
        payObj.setHandlerService(false);
        payObj.setShowRetry(false);
        payObj.setTime(120000);
        HashMap<String , Object> data = new HashMap<>();
        // The Play order id travels in the request data so the 704 handler can delete the local
        // record and the top-up entry.
        data.put("gpOrderId",gpOrderId);
        payObj.setData(data);
        jsonRequest(payObj);
    }

    /** 补单信息 */
    public void reSendCoinRequest(String purchaseOriginalJson, final String sku,String gpOrderId) {
        GHDebug.debug(context, "purchaseOriginalJson:" + purchaseOriginalJson);
        // Returns silently if the user, server or role is missing, and any exception is only
        // printed, so the caller gets no failure signal in these cases.
        try {
            GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
            GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(context);
            if (user == null || serverInfo == null) return;

            GHRoleIdInfo roleIdInfo = GHAppInfo.getInstance().getRoleInfo(context, user.getUserid());
            if (roleIdInfo == null) return;

            // Uses the same authorization format as pay(), but takes the server code from the
            // stored server info.
            String authorization = GHAppInfo.getInstance().getGameCode(context) + ":" +
                    serverInfo.getServercode() + ":" + GHAppInfo.getInstance().getVersion(context)
                    + ":" + "android" + ":" + GHAppInfo.getInstance().getPlatform(context);
            authorization = Base64.encodeToString(authorization.getBytes(), Base64.DEFAULT);

            HashMap<String , String> map = new HashMap<>();
            map.put("authorization", authorization);
            map.put("sdkOriginal", Base64.encodeToString(purchaseOriginalJson.getBytes(), Base64.DEFAULT));
            map.put("sdkStatus","1");
            map.put("machineid", GHAppInfo.getInstance().getMachineID(context));
            map.put("sessionid", user.getSessionid());
            map.put("token", user.getToken());
            map.put("roleid", roleIdInfo.getRoleId());
            map.put("productid", sku);
            map.put("timestamp", GHTimeUtil.getTimestamp());

            String url = "https://pay.sdkhost.example/google/pay4miss";
            // Sent as action 706; its response and failure handlers clear local state keyed by
            // gpOrderId.
            GHPostBean payObj = new GHPostBean(url, 706, map);
            payObj.setShowLoading(false);
            payObj.setHandlerError(false);
            payObj.setHandlerService(false);
            payObj.setShowRetry(false);
            payObj.setTime(120000);
            HashMap<String , Object> data = new HashMap<>();
            // gpOrderId is optional, and without it the 706 handler leaves local records and
            // top-up entries untouched.
            if (gpOrderId != null) {
                data.put("gpOrderId",gpOrderId);
            }
            payObj.setData(data);
            jsonRequest(payObj);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 补单，查询消耗 */
    public void payMiss() {
        // Each call starts a new GHCoinAction.
        GHCoinAction coinAction = new GHCoinAction(context);
        coinAction.setContext(context);
        coinAction.start();
    }


    /** 回收资源 */
    public void onDestroy() {
        // The null check covers onDestroy() being called before init(activity, ...).
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    public void showParamsError(String message, int code) {
        // Appends the code to the message. Example: "Billing" with 312 shows "Billing code:312".
        message += " code:" + code;

        // The confirm button adds no action of its own.
        new GHTip(context).setMessageStr(message).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
            @Override
            public void onPositive() {

            }
        }).show();
    }


    private void removeReTime() {
        // Does nothing if no billing flow has been launched yet.
        if (reTimePay != null) {
            reTimePay.removeReTime();
        }
    }


    /**
     * Writes each purchase field to the debug log, including the token and signature.
     */
    private void logPurchase(Purchase purchase) {

        GHDebug.debug(context, "purchase getOrderId:" + purchase.getOrderId());
        GHDebug.debug(context, "purchase getOriginalJson:" + purchase.getOriginalJson());
        GHDebug.debug(context, "purchase getPackageName:" + purchase.getPackageName());
        GHDebug.debug(context, "purchase getSignature:" + purchase.getSignature());
        GHDebug.debug(context, "purchase getSku:" + purchase.getSku());
        GHDebug.debug(context, "purchase getPurchaseTime:" + purchase.getPurchaseTime());
        GHDebug.debug(context, "purchase getPurchaseToken:" + purchase.getPurchaseToken());
    }
}
