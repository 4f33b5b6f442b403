/*
 * Builds the two requests of a pay flow and turns their replies into entries of the inherited
 * result map. getOrder sends the user session, server, role and item details as action 803. On
 * code 1000 the reply's data, gdOrderid and message are bundled into a JSON string under "result".
 * pay reports an order id and SDK status as action 804, and its reply fills message, sdkStatus and
 * epoint.
 */
package com.gh.platform.action;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;

import org.json.JSONObject;

public class WechatPayAction extends GHAction {
    private static final String TAG = "WechatPayAction";

    public WechatPayAction(Context context) {
        super(context);
    }

    public void getItemList() {

    }


    /**
     * Reads session, server, role and plugin parameters from GHAppInfo, so a user, server and role
     * must be set before this is called.
     */
    public void getOrder(GHGpPayItem ghGpPayItem) {
        HashMap<String, String> bodymap = new HashMap<>();
        GHAppInfo ghAppInfo = GHAppInfo.getInstance();
        String deviceid = GHAppInfo.getInstance().getMachineID(context);

        GHInfoUser ghInfoUser = ghAppInfo.getUserInfo(context);
        String sessionid = ghInfoUser.getSessionid();
        String token = ghInfoUser.getToken();
        String gamecode = ghAppInfo.getGameCode(context);
        String servercode = ghAppInfo.getServer(context).getServercode();

        String roleId = ghAppInfo.getRoleInfo(context).getRoleId();
        String timestamp = GHTimeUtil.getTimestamp();
        String gameName = GHAppInfo.getInstance().getPluginParams(context).getGameName();

        // The item description fills "description"; itemid comes from getId, not from the product
        // id used for store SKUs.
        String itemname = ghGpPayItem.getDescription();
        String platform = ghAppInfo.getPlatform(context);
        String itemid = ghGpPayItem.getId();

        bodymap.put("machineid", deviceid);
        bodymap.put("sessionid", sessionid);
        bodymap.put("token", token);

        // The same fixed payType and pid values are sent on every order, as is activeDescription
        // below.
        bodymap.put("payType", "test_pay_type_1");
        bodymap.put("pid", "test_pay_id");

        bodymap.put("gamecode", gamecode);
        bodymap.put("servercode", servercode);
        bodymap.put("comefrom", "android");
        bodymap.put("roleid", roleId);
        bodymap.put("timestamp", timestamp);
        bodymap.put("platform", platform);
        bodymap.put("itemid", itemid);

        bodymap.put("gameName", gameName);

        bodymap.put("description", itemname);
        bodymap.put("activeDescription", "activeDescription");

        jsonRequest(new GHPostBean("https://pay.gameportal.example/wechat/order", 803, bodymap));
    }


    /**
     * orderId is sent as gdOrderid. status goes into the body as text and is also echoed into the
     * result map by the response handler.
     */
    public void pay(String orderId, int status) {
        GHAppInfo ghAppInfo = GHAppInfo.getInstance();
        HashMap<String, String> bodymap = new HashMap<>();

        String gamecode = ghAppInfo.getGameCode(context);
        String servercode = ghAppInfo.getServer(context).getServercode();

        String version = ghAppInfo.getVersion(context);

        String platform = ghAppInfo.getPlatform(context);

        // Fields are joined with colons, and the third one is the literal text "null". For game
        // "ABC", server "s1", version "1.0" and platform "gp" this gives
        // "ABC:s1:null:1.0:android:gp", which is then Base64-encoded as the authorization field.
        String sign = gamecode + ":" + servercode + ":" + "null" + ":" +
                version + ":android:" + platform;

        String authorization = Base64.encodeToString(sign.getBytes(), Base64.DEFAULT);
        bodymap.put("authorization", authorization);
        bodymap.put("sdkStatus", status +"");
        bodymap.put("gdOrderid", orderId);

        GHPostBean ghPostBean = new GHPostBean("https://pay.gameportal.example/wechat/pay", 804, bodymap);
        // Status is also kept as an int in the bean's data map so jsonRequestHandle can copy it to
        // the result without reparsing the body.
        HashMap<String, Object> testbody = new HashMap<>();
        testbody.put("sdkStatus", status);
        ghPostBean.setData(testbody);
        jsonRequest(ghPostBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int action, int code, GHPostBean ghPostBean) {

        // The code is recorded for every action, before any action-specific entries.
        map.put("code", code);
        //微信下单 803
        if (action == 803) {
            // Order success is tested against the literal 1000, while action 804 uses
            // default_code; on any other code only "code" is added.
            if (code == 1000) {
                //请求成功，解析数据返回微信支付要的参数

                String data = jsonObject.optString("data");
                String gdOrderid = jsonObject.optString("gdOrderid");
                String message = jsonObject.optString("message");
                HashMap<String, String> result = new HashMap<>();
                result.put("data", data);
                result.put("gdOrderid", gdOrderid);
                result.put("message", message);
                // fastjson serializes the three strings into one JSON object stored under
                // "result"; optString yields empty strings for missing fields.
                String json = JSON.toJSONString(result);

                map.put("result", json);
            }

        } else if (action == 804) {
            //微信支付结果
            String message = jsonObject.optString("message");
            System.out.println("wxpay:" + jsonObject.toString());
            map.put("message", message);
            // Copies the int status that pay stored in the bean's data map.
            map.put("sdkStatus",  ghPostBean.getData().get("sdkStatus"));

            // epoint is read from the reply only on default_code; otherwise it is set to 0, and
            // optInt also gives 0 when the field is absent.
            if (code == default_code) {
                map.put("epoint", jsonObject.optInt("epoint"));

            } else {

                map.put("epoint", 0);
            }

        }
    }


    /**
     * Failures add nothing to the map.
     */
    @Override
    public void requestFailed(String msg, int action, GHPostBean ghPostBean) {

    }

}
