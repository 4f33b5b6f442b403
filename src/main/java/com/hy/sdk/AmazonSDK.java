/*
 * Starts a purchase through an agent class found by name at run time and turns its reply into a
 * pay callback. pay stores the activity in mContext and gathers game, language, user, role and
 * server details from GHLib into a map. It then reflectively calls the agent's pay with that map
 * and the shared handler. The handler reads the reply and sends it out under HYSDK.SDK_PAY, using
 * whatever context the latest pay call stored.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonSDK {
    public static Context mContext;
    /**
     * Only messages with what == 22 are handled: obj must be a JSONObject holding boolean
     * isPaySuccess and int point, which are copied into a GHPay and sent as fastjson text; a
     * missing key ends in a printed JSONException and no callback.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 22) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    boolean isPaySuccess = obj.getBoolean("isPaySuccess");
                    int point = obj.getInt("point");
                    GHPay gamePay = new GHPay();
                    gamePay.setSuccess(isPaySuccess);
                    gamePay.setPoint(point);
                    GHUtil.sendCallbackData(mContext, HYSDK.SDK_PAY, JSON.toJSONString(gamePay));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void pay(Activity context, String payId) {
        mContext = context;
        GHControler.getInstance().setCurrentContext(mContext);
        // Any exception, from a missing agent class or method to a failed lookup while filling the
        // map, is printed here, the agent is never called and no pay callback follows.
        try {
            Class AmazonAgent = Class.forName("com.heyyogame.amazoncore.AmazonAgent");
            Method pay = AmazonAgent.getDeclaredMethod("pay", new Class[]{Activity.class, Map.class, Handler.class});
            Map<String, Object> map = new HashMap<>();
            map.put("gameCode", GHLib.getInstance().getResInfo(context).getGameCode());
            map.put("platform", GHLib.getInstance().getResInfo(context).getPlatform());
            map.put("language",GHLib.getInstance().getLanguage(context));
            map.put("payId", payId);
            // The role is looked up with the current user's id, so the user lookup runs twice for
            // this entry alone.
            map.put("roleId", GHLib.getInstance().getRoleInfo(context,GHLib.getInstance().getUserInfo(context).getUserid()).getRoleId());
            map.put("serverCode", GHLib.getInstance().getServer(context).getServercode());
            map.put("userId", GHLib.getInstance().getUserInfo(context).getUserid());
            map.put("userSessionId", GHLib.getInstance().getUserInfo(context).getSessionid());
            map.put("userToken", GHLib.getInstance().getUserInfo(context).getToken());
            pay.invoke(AmazonAgent, new Object[]{context, map, handler});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
