/*
 * Sends one pay4miss request as soon as the action is constructed and clears the local purchase
 * record when a reply arrives. addPay needs the logged-in user, a server code, the user's role and
 * a product id; if the user, the fallback server or the role is missing it returns without
 * sending, and any exception is caught and printed. The request carries a Base64 authorization
 * string (game, server, version, android, platform) and the Base64 purchase JSON.
 * jsonRequestHandle reacts only to request id 706.
 */
package com.gh.platform.action;

import android.content.Context;
import android.util.Base64;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 补充充值：服务端要求补充资料的 Google 订单（支付回复 2505，或购买状态为 1），
 * 带上当前用户、角色、区服和商品，按补单（pay4miss）再报一次。构造即发送；
 * 服务端有回复就删除本地记录，请求失败则留给下一次补单。
 */
public class AddPayAction extends GHAction {

    /**
     * Read by addPay during construction, so it must be set before the request is built.
     */
    private AddInfo info;

    public AddPayAction(Context context, AddInfo info) {
        super(context);
        this.info = info;
        // The request goes out from the constructor, so AddInfo must be complete when the action
        // is created, and creating two actions for one purchase sends twice.
        addPay();
    }

    private void addPay() {
        try {
            GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
            if (user == null) return;

            // A server id in AddInfo wins over the saved server; the saved one is only looked up
            // when it is null.
            String serverCode = info.getServerId();
            if (serverCode == null) {
                GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(context);
                if (serverInfo == null) return;
                serverCode = serverInfo.getServercode();
            }

            GHRoleIdInfo roleIdInfo = GHAppInfo.getInstance().getRoleInfo(context, user.getUserid());
            if (roleIdInfo == null) return;

            // 没有 Sku 时取购买数据里的商品 id
            String sku = info.getSku();
            if (sku == null) {
                // Invalid originalJson throws here and the catch drops the whole request; valid
                // JSON without productId gives an empty string.
                sku = new JSONObject(info.getOriginalJson()).optString("productId");
            }

            // Fields are joined with colons, for example game G, server s1, version 1.0 and
            // platform P give G:s1:1.0:android:P before encoding.
            String authorization = GHAppInfo.getInstance().getGameCode(context) + ":" +
                    serverCode + ":" + GHAppInfo.getInstance().getVersion(context)
                    + ":" + "android" + ":" + GHAppInfo.getInstance().getPlatform(context);
            // getBytes uses the platform default charset, and Base64.DEFAULT wraps lines and ends
            // with a line break, which is sent as is.
            authorization = Base64.encodeToString(authorization.getBytes(), Base64.DEFAULT);

            HashMap<String, String> map = new HashMap<>();
            map.put("authorization", authorization);
            map.put("sdkOriginal", Base64.encodeToString(info.getOriginalJson().getBytes(), Base64.DEFAULT));
            map.put("sdkStatus", "1");
            map.put("machineid", GHAppInfo.getInstance().getMachineID(context));
            map.put("sessionid", user.getSessionid());
            map.put("token", user.getToken());
            map.put("roleid", roleIdInfo.getRoleId());
            map.put("productid", sku);
            map.put("timestamp", GHTimeUtil.getTimestamp());
            // gdOrderid is added only when an order id is known, so the key is absent rather than
            // empty otherwise.
            if (info.getGHOrderId() != null) {
                map.put("gdOrderid", info.getGHOrderId());
            }

            GHPostBean payObj = new GHPostBean("https://pay.sdkhost.example/google/pay4miss", 706, map);
            payObj.setShowLoading(false);
            payObj.setHandlerError(false);
            payObj.setHandlerService(false);
            payObj.setShowRetry(false);
            payObj.setTime(120000);
            jsonRequest(payObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
        // Any reply with id 706 removes the record, whatever its code; when no purchase order id
        // was given, nothing is removed.
        if (requestType == 706 && info.getPurchaseOrderId() != null) {
            GHCoinUtil.remove(context, info.getPurchaseOrderId());
        }
    }

    /** 补充充值所需的订单数据 */
    public static class AddInfo {
        private String originalJson;
        private String purchaseOrderId;
        private String serverId;
        private String ghOrderId;
        private String sku;

        public String getOriginalJson() {
            return originalJson;
        }

        public void setOriginalJson(String originalJson) {
            this.originalJson = originalJson;
        }

        public String getPurchaseOrderId() {
            return purchaseOrderId;
        }

        public void setPurchaseOrderId(String purchaseOrderId) {
            this.purchaseOrderId = purchaseOrderId;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getGHOrderId() {
            return ghOrderId;
        }

        public void setGHOrderId(String ghOrderId) {
            this.ghOrderId = ghOrderId;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }
}
