/*
 * Fetches the item list and localizes its prices through Google Play Billing, then delivers the
 * result to a caller's Handler. Once init has built the billing client, startConnection connects.
 * On success, getGHItemList posts a signed request to the game server, and jsonRequestHandle
 * parses the reply into ghitems. getSkuList then asks Play for those SKUs, and the SKU listener
 * turns them into InternationalProductData matched back to game item ids. Failure branches and the
 * final success all end in handlerData, which closes the billing connection and sends the JSON, or
 * null, to handlerCallback when one is set.
 */
package com.gh.platform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.InternationalProductData;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.util.GHDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * describe:
 * 获取道具列表
 */
public class PriceInternationalizationAction extends GHAction {

    /**
     * Receives the final result as message code 21; while it is null, results are only logged and
     * dropped.
     */
    private Handler handlerCallback;
    /**
     * Built in init, so init must run before startConnection; handlerData closes it after each
     * query.
     */
    private BillingClient mBillingClient;

    /**
     * Items returned by the game server, set in jsonRequestHandle before the SKU query starts and
     * read by the SKU listener to map each Play SKU back to a game item id.
     */
    private List<GHGpPayItem> ghitems;

    public PriceInternationalizationAction(Context context) {
        super(context);
    }


    @Override
    public void init() {
        //谷歌内购相关接口
        mBillingClient = BillingClient
                .newBuilder(context)
                .enablePendingPurchases()
                .setListener(mPurchasesUpdatedListener)
                .build();
    }

    //Called when something related to purchases is updated.
    //当与购买相关的内容被更新时调用。
    PurchasesUpdatedListener mPurchasesUpdatedListener =
            new PurchasesUpdatedListener() {
                // Left empty because this action only queries prices and never launches a
                // purchase.
                @Override
                public void onPurchasesUpdated(BillingResult billingResult,
                                               @Nullable List<Purchase> purchases) {
                }
            };

    //链接到google服务
    public void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup goes on to the server request; any other response code reports
                // null.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //链接上谷歌服务，先从服务器获取商品列表
                    getGHItemList();

                } else {
                    handlerData(null);
                }
            }

            // A dropped connection also reports null, which closes the client through handlerData.
            @Override
            public void onBillingServiceDisconnected() {
                // 连接断开，返回空数据
                handlerData(null);

            }
        });
    }


    /**
     * Converts each SkuDetails into one InternationalProductData entry and reports the list as
     * JSON; a non-OK result, a null list or an empty list reports null instead.
     */
    private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
            // Process the result.

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (list == null) {
                    handlerData(null);
                    return;
                } else if (list.size() == 0) {
                    handlerData(null);
                    return;
                }
                List<InternationalProductData> listProductdata = new ArrayList<>();
                for (SkuDetails skuDetails : list) {

                    GHDebug.debug(context, "skuDetailsgetOriginalJson:" + skuDetails.getOriginalJson());
                    GHDebug.debug(context, "skuDetails:" + skuDetails.getSku() + "    " + skuDetails.getTitle());

                    InternationalProductData productData = new InternationalProductData();

                    String price = skuDetails.getPrice();

                    // Drops a literal ".00" and everything after it from the display price:
                    // "NT$30.00" becomes "NT$30", while "NT$30.50" is unchanged.
                    price = price.split("\\.00")[0];
                    String currencyCode = skuDetails.getPriceCurrencyCode();

                    // A TWD price with no NT or TWD marker gets "NT$" before a bare number ("30" →
                    // "NT$30"), or "NT" before an existing dollar sign ("$30" → "NT$30").
                    if (currencyCode.equalsIgnoreCase("TWD") && !price.contains("NT") && !price.contains("TWD")) {
                        if (!price.contains("$")) {
                            price = "NT$" + price;
                        } else {
                            price = "NT" + price;
                        }
                    }

                    productData.setPrice(price);
                    productData.setCurrency(skuDetails.getPriceCurrencyCode());
                    // Micros are the exact price times one million, kept as a string.
                    productData.setMicrosPrice("" + skuDetails.getPriceAmountMicros());

                    // Converts micros to whole currency units: 30000000 / 1000 / 1000 = 30.0.
                    float money = skuDetails.getPriceAmountMicros() / 1000f / 1000f;
                    // Locale.ENGLISH forces a dot as the decimal separator, so the ".00" split
                    // below can match.
                    String roundoff = "" + String.format(Locale.ENGLISH, "%.2f", money);

                    // "30.00" becomes "30", while "0.99" stays "0.99".
                    roundoff = roundoff.split("\\.00")[0];

                    productData.setPriceAmount("" + roundoff);

                    // 商品编号（游戏服）
                    for (GHGpPayItem item : ghitems) {
                        // The SKU match ignores case. If several items share a product id the last
                        // one wins, and an unmatched SKU gets no product number.
                        if (skuDetails.getSku().equalsIgnoreCase(item.getProductid())) {
                            productData.setProductNo(item.getGameItemId());
                        }
                    }
                    listProductdata.add(productData);

                }
                // Process the result.
                if (listProductdata.size() > 0) {
                    handlerData(GHUtil.toExtraJson(listProductdata));
                } else {
                    handlerData(null);
                }
            } else {
                //谷歌服务返回错误
                handlerData(null);
            }
        }
    };

    /**
     * 链接上谷歌服务，根据sku key查询sku详情，
     */
    public void getSkuList(List<GHGpPayItem> gpitems) {
        GHDebug.debug(context, "gpitems:" + gpitems);
        // Each item's product id becomes one Play SKU id, in the server's order.
        List<String> skuList = new ArrayList<> ();
        for (GHGpPayItem ghGpPayItem : gpitems) {
            String sku = ghGpPayItem.getProductid();
            skuList.add(sku);
        }

        GHDebug.debug(context, "skuList:" + skuList);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Queried as one-time in-app products; the answer arrives asynchronously in
        // mSkuDetailsResponseListener.
        params.setType(BillingClient.SkuType.INAPP)
                .setSkusList(skuList);
        mBillingClient.querySkuDetailsAsync(params.build(), mSkuDetailsResponseListener);
    }


    /**
     * 第三方内购，从游戏服获取商品列表
     */
    public void getGHItemList() {
        // Server, role and user must all be known locally; if any is missing the flow ends with
        // null before any request is made.
        GHServerInfo currentServer = GHAppInfo.getInstance().getServer(context);
        if (currentServer == null) {
            handlerData(null);
            return;
        }
        GHRoleIdInfo ghRoleIdInfo = GHAppInfo.getInstance().getRoleInfo(context);

        if (ghRoleIdInfo == null) {
            handlerData(null);
            return;
        }

        String server_code = currentServer.getServercode();
        String roleId = ghRoleIdInfo.getRoleId();
        GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);

        if (userInfo == null) {
            handlerData(null);
            return;
        }

        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);

        String language = GHLib.getInstance().getLanguage(context);
        String timestamp = GHTimeUtil.getTimestamp();
        String version = GHAppInfo.getInstance().getVersion(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        // MD5 of the fields joined in this fixed order, with "android" twice (comefrom and
        // channel), then the timestamp and the configured login key; roleid is sent but not
        // signed.
        String signature = MD5.getMD5(sessionid + token + gamecode + server_code + version + language + platform +
                "android" + "android" + timestamp + GHConfig.LOGIN_KEY);
        HashMap<String, String> bodymap = new HashMap<>();
        bodymap.put("gamecode", gamecode);
        bodymap.put("sessionid", sessionid);
        bodymap.put("token", token);
        bodymap.put("language", language);
        bodymap.put("version", version);
        bodymap.put("servercode", server_code);
        bodymap.put("roleid", roleId);
        bodymap.put("platform", platform);
        bodymap.put("comefrom", "android");
        bodymap.put("channel", "android");
        bodymap.put("timestamp", timestamp);
        bodymap.put("signature", signature);
        // Action code 405 is what jsonRequestHandle and requestFailed match to recognise this
        // request's outcome.
        GHPostBean postBean = new GHPostBean("https://data.gameportal.example/item/get/itemList", 405, bodymap);
        //不处理错误码
        postBean.setHandlerError(false);
        //不显示错误信息
        postBean.setShowErrorToast(false);
        //不显示加载框
        postBean.setShowLoading(false);
        //不执行默认service
        postBean.setHandlerService(false);
        jsonRequest(postBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int action, int code, GHPostBean ghPostBean) {
        // The base handler runs first; the response code is then recorded in the inherited map.
        super.jsonRequestHandle(json, action, code, ghPostBean);
        GHLog.log(action);
        map.put("code", code);
        if (action == 405) {
            // Only default_code counts as success. The data field is parsed by fastjson into
            // GHGpPayItem objects, and a null parse ends the flow.
            if (code == default_code) {
                String data = json.optString("data");
                ghitems = JSON.parseArray(data, GHGpPayItem.class);
                // 调用服务器接口成功后，本地查询储值点详情
                if (ghitems == null) {
                    handlerData(null);
                } else {
                    // Continues asynchronously in the SKU listener, which reads the ghitems set
                    // just above.
                    getSkuList(ghitems);
                }
            } else {
                handlerData(null);
            }


        }
    }

    @Override
    public void requestFailed(String msg, int action, GHPostBean ghPostBean) {
        super.requestFailed(msg, action, ghPostBean);
        // A network failure of the item-list request also ends with null, so the caller still
        // hears back.
        if (action == 405) {
            handlerData(null);
        }
    }


    public void setHandlerCallback(Handler handlerCallback) {
        this.handlerCallback = handlerCallback;
    }

    /**
     * 返回sdk处理后的数据
     */
    public void handlerData(String data) {
        // Each call closes the billing client, so a later query must call startConnection again.
        GHDebug.debug(context, "handlerData:" + data);
        // The query is over: release the billing connection that startConnection opened.
        mBillingClient.endConnection();
        if (handlerCallback != null) {
            // Message code 21 carries the JSON string, or null, as its obj.
            Message msg = handlerCallback.obtainMessage(21, data);
            handlerCallback.sendMessage(msg);
        }
    }
}
