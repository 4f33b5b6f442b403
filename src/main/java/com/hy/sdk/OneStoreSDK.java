/*
 * Bridges the game to a store agent class that is loaded by name at runtime and called only
 * through reflection; every call catches its exceptions and only prints them. pay gathers game,
 * user, role and server data into a map and hands it to the agent together with a handler. The
 * agent later posts its result to that handler, which turns it into a pay callback to the game.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneStoreSDK {

    /**
     * Resolved with Class.forName in the constructor; newInstance needs an accessible no-argument
     * constructor on that class.
     */
    private static final String ONE_STORE_CLASS = "com.hy.onestore.OneStoreAgent";

    /**
     * Created once for each OneStoreSDK; every forwarding method looks up its target on
     * agent.getClass().
     */
    private Object agent;

    private Context context;

    /**
     * Must run on a thread that has a Looper: the handler field is initialized during construction
     * with the no-argument Handler constructor, which binds to the current thread's looper and
     * throws if there is none.
     */
    public OneStoreSDK(Context context){
        this.context = context;
        try{
            // If the agent class is absent or cannot be instantiated, the exception is printed and
            // agent stays null; each later call then throws inside its own try and is only
            // printed.
            agent = Class.forName(ONE_STORE_CLASS).newInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // getDeclaredMethod finds only methods declared on the agent class itself, not
            // inherited ones, so the parameter types (int, int, Intent) must match its declaration
            // exactly.
            agent.getClass().getDeclaredMethod("onActivityResult", int.class,int.class,Intent.class).invoke(agent, requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onDestory() {
        try{
            agent.getClass().getDeclaredMethod("onDestory").invoke(agent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void pay (Activity activity, String payId){
        try{
            // These keys are what the agent's pay method receives: game code, platform and store
            // app id come from string resources, language from GHLib, and payId from the caller.
            Map map = new HashMap();
            map.put("gameCode", ResLoader.getString(activity,"game_code"));
            map.put("platform", ResLoader.getString(activity,"platform"));
            map.put("language", GHLib.getInstance().getLanguage(activity));
            map.put("appId", ResLoader.getString(activity,"one_store_id"));
            map.put("payId", payId);

            // User info is read first because the role lookup is keyed by its user id; a null
            // user, role or server logs a marker and returns before the agent is called, so no pay
            // callback follows.
            GHInfoUser userInfo = GHLib.getInstance().getUserInfo(activity);
            if(userInfo == null){
                GHLog.log("----onepay---user--null---");
                return;
            }
            GHRoleIdInfo roleInfo = GHLib.getInstance().getRoleInfo(activity, userInfo.getUserid());

            if(roleInfo == null){
                GHLog.log("----onepay---role--null---");
                return;
            }
            GHUserServer ghUserServer = GHLib.getInstance().getServer(activity);
            if(ghUserServer == null){
                GHLog.log("----onepay---server--null---");
                return;
            }
            map.put("roleId", roleInfo.getRoleId());
            map.put("serverCode", ghUserServer.getServercode());
            map.put("userId", userInfo.getUserid());
            map.put("userSessionId", userInfo.getSessionid());
            map.put("userToken", userInfo.getToken());
            // The handler is passed along so the agent can post its result; the outcome arrives
            // later in handleMessage, not as a return value.
            agent.getClass().getDeclaredMethod("pay", Activity.class,Map.class,Handler.class).invoke(agent, activity,map,handler);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void checkPurchase(Activity activity) {
        try{
            // Invokes the agent method named supplement with only the activity; no handler is
            // passed, unlike pay.
            agent.getClass().getDeclaredMethod("supplement", Activity.class).invoke(agent, activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Receives the purchase result from the store agent and forwards it as a pay callback
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is treated as a purchase result whatever its what code, and obj must
            // be an org.json JSONObject.
            JSONObject jsonObject  = (JSONObject) msg.obj;
            GHDebug.debug(context,"jsonObject:" + jsonObject);
            try {
                GHPay ghPay = new GHPay();
                // A missing or mistyped key makes getBoolean or getInt throw JSONException and
                // skips the callback; {"isPaySuccess":true,"point":100} yields a GHPay with
                // success true and point 100, serialized by fastjson and sent under HYSDK.SDK_PAY.
                ghPay.setSuccess(jsonObject.getBoolean("isPaySuccess"));
                ghPay.setPoint(jsonObject.getInt("point"));


                GHUtil.sendCallbackData(context, HYSDK.SDK_PAY, JSON.toJSONString(ghPay));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
