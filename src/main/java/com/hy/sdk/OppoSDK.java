/*
 * Forwards Oppo store requests to an agent class that is looked up by name on every call and
 * invoked by reflection with the class itself as receiver. init, getPayList and pay each first
 * record their context in the shared static mContext and in GHControler, then call the agent.
 * getPayList and pay build the same map of game, user, role and server data and differ only in
 * payId. Replies come back through one static handler, which sends a product-list or pay callback
 * to whichever context was recorded last.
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
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSDK {



    public static void init(Context context){
        // Assigned before the reflective call, so the context is recorded even when the agent
        // lookup fails.
        mContext = context;
        GHControler.getInstance().setCurrentContext(context);

        try {
            Class<?> agentClass = Class.forName("com.heyyogame.oppocore.OppoAgent");
            // Method.invoke ignores the receiver for a static method, so passing agentClass works
            // only when the agent's init is static.
            agentClass.getDeclaredMethod("init", Context.class).invoke(agentClass,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void getPayList (Activity activity){
        mContext = activity;
        GHControler.getInstance().setCurrentContext(activity);

        try{
            Class<?> agentClass = Class.forName("com.heyyogame.oppocore.OppoAgent");
            // The method is looked up before the map is built, so a missing agent class or method
            // fails before any user data is read.
            Method payListMethod = agentClass.getDeclaredMethod("getPayList", Activity.class,Map.class,Handler.class);

            Map map = new HashMap();
            map.put("gameCode",GHLib.getInstance().getResInfo(activity).getGameCode());
            map.put("platform",GHLib.getInstance().getResInfo(activity).getPlatform());
            map.put("language", GHLib.getInstance().getLanguage(activity));
            // payId is left empty here; only pay supplies a real one.
            map.put("payId", "");
            // A null user, role or server throws NullPointerException inside the try; it is
            // printed and the agent is not called, so no callback follows.
            map.put("roleId",GHLib.getInstance().getRoleInfo(activity,GHLib.getInstance().getUserInfo(activity).getUserid()).getRoleId());
            map.put("serverCode",GHLib.getInstance().getServer(activity).getServercode());
            map.put("userId",GHLib.getInstance().getUserInfo(activity).getUserid());
            map.put("userSessionId",GHLib.getInstance().getUserInfo(activity).getSessionid());
            map.put("userToken",GHLib.getInstance().getUserInfo(activity).getToken());

            payListMethod.invoke(agentClass, activity,map,handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void pay (Activity activity,String payId){
        mContext = activity;
        GHControler.getInstance().setCurrentContext(activity);

        try{
            Class<?> agentClass = Class.forName("com.heyyogame.oppocore.OppoAgent");
            Method payMethod = agentClass.getDeclaredMethod("pay", Activity.class,Map.class,Handler.class);

            Map map = new HashMap();
            map.put("gameCode",GHLib.getInstance().getResInfo(activity).getGameCode());
            map.put("platform",GHLib.getInstance().getResInfo(activity).getPlatform());
            map.put("language", GHLib.getInstance().getLanguage(activity));
            map.put("payId", payId);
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

    // what 21: pay list result, what 22: purchase result
    private static Handler handler = new Handler(){
        // Being static, the handler is created when OppoSDK is first initialized, on that thread's
        // looper; the no-argument constructor throws if that thread has no Looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 21){
                Object payList = msg.obj;
                GHDebug.debug(mContext,"getPayList:" + payList);
                // payList + "" converts obj to its string form, so a null obj is sent as the text
                // null under HYSDK.SDK_OPPO_PRODUCT_LIST.
                GHUtil.sendCallbackData(mContext, HYSDK.SDK_OPPO_PRODUCT_LIST, payList + "");
            }else if(msg.what == 22){

                JSONObject jsonObject  = (JSONObject) msg.obj;
                try {
                    // A missing or mistyped isPaySuccess or point throws JSONException and no pay
                    // callback is sent; what codes other than 21 and 22 are ignored.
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


    /**
     * Shared by all static calls and read by the handler; each init, getPayList or pay overwrites
     * it, so a late reply goes to the most recent context.
     */
    public static Context mContext ;

}
