/*
 * Starts a Samsung store purchase by reflectively calling an agent class's pay method with a map
 * of game, user, role and server data, then turns the agent's later reply into a pay callback. pay
 * records the activity in the static mContext and in GHControler before the call, and the handler
 * sends the result to that context.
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

public class SamsungSDK {



    /**
     * Overwritten by each pay call; the handler reports to whatever context it holds when the
     * reply arrives.
     */
    public static Context mContext ;



    public static void pay (Activity activity,String payId){
        mContext = activity;
        GHControler.getInstance().setCurrentContext(activity);

        try{
            Class<?> agentClass = Class.forName("com.heyyogame.samsungcore.SamsungAgent");
            // Looked up before any map values are read, so a missing agent fails first; invoking
            // with the class as receiver suits only a static pay method.
            Method payMethod = agentClass.getDeclaredMethod("pay", Activity.class,Map.class,Handler.class);

            Map map = new HashMap();
            map.put("gameCode",GHLib.getInstance().getResInfo(activity).getGameCode());
            map.put("platform",GHLib.getInstance().getResInfo(activity).getPlatform());
            map.put("language", GHLib.getInstance().getLanguage(activity));
            map.put("payId", payId);
            // A null user, role or server throws NullPointerException, which is caught and printed
            // before the agent is called.
            map.put("roleId",GHLib.getInstance().getRoleInfo(activity,GHLib.getInstance().getUserInfo(activity).getUserid()).getRoleId());
            map.put("serverCode",GHLib.getInstance().getServer(activity).getServercode());
            map.put("userId",GHLib.getInstance().getUserInfo(activity).getUserid());
            map.put("userSessionId",GHLib.getInstance().getUserInfo(activity).getSessionid());
            map.put("userToken",GHLib.getInstance().getUserInfo(activity).getToken());

            payMethod.invoke(agentClass, activity,map,handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // what 22: purchase result
    private static Handler handler = new Handler(){
        // Static handler built on the looper of the thread that first initializes SamsungSDK;
        // messages other than what 22 are dropped.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 22){

                JSONObject jsonObject  = (JSONObject) msg.obj;
                try {
                    // For {"isPaySuccess":false,"point":0} the callback carries a GHPay with
                    // success false and point 0; a missing key throws JSONException and skips the
                    // callback.
                    boolean isPaySuccess = jsonObject.getBoolean("isPaySuccess");
                    int point = jsonObject.getInt("point");
                    GHPay ghPay = new GHPay();
                    ghPay.setSuccess(isPaySuccess);
                    ghPay.setPoint(point);
                    GHUtil.sendCallbackData(mContext, HYSDK.SDK_PAY, JSON.toJSONString(ghPay));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }
    };

}
