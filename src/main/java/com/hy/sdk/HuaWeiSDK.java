/*
 * Drives a login and payment agent loaded by class name at run time and turns its handler messages
 * into SDK callbacks. init passes resource ids and game info to HWLoginAgent.init; login,
 * getPayList and pay each hand the shared handlerData to the agent. onResume, onPause and
 * onDestroy forward lifecycle calls. handlerData dispatches on msg.what: 21 sends a login result,
 * 22 a pay result, 23 a product list. Each reflection failure is printed and swallowed, so a
 * missing agent class leaves a call silent.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.CrashlyticsUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiSDK {

    /**
     * Read by every callback; getPayList does not set it, so product-list callbacks use the
     * context of the last init, login or pay, or null if none ran.
     */
    public static Context mContext;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that first loads this class.
     */
    private static Handler handlerData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 21) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // user is required: a missing user object or any of its five fields throws and
                    // ends handling without a login callback.
                    JSONObject user = obj.getJSONObject("user");
                    // A user who has not chosen a server yet comes without "server" (null below).
                    JSONObject userServerJson = obj.optJSONObject("server");
                    String userid=user.getString("userid");
                    String sessionid=user.getString("sessionid");
                    String token=user.getString("token");
                    int currentType=user.getInt("currentType");
                    String showname=user.getString("showname");
                    Map<String,Object> mapParams = new HashMap<String,Object>();
                    mapParams.put("context",mContext);
                    mapParams.put("userid",userid);
                    mapParams.put("sessionid",sessionid);
                    mapParams.put("token",token);
                    mapParams.put("currentType",currentType);
                    mapParams.put("showname",showname);
                    // The login details go to GHControler.handlerAD with code 10 before the
                    // callback is built.
                    GHControler.getInstance().handlerAD(mContext, 10, mapParams);
                    GHControler.getInstance().setCurrentContext(mContext);
                    User userData = new User();
                    userData.setUserId(userid);
                    userData.setLoginType(currentType);
                    userData.setSessionId(sessionid);
                    userData.setToken(token);
                    // When server is present all seven of its fields are required; one missing key
                    // throws and no login callback is sent at all, not even one without a server.
                    if (userServerJson != null) {
                        Server userServer = new Server();
                        userServer.setServercode(userServerJson.getString("servercode"));
                        userServer.setAddress(userServerJson.getString("address"));
                        userServer.setGamecode(userServerJson.getString("gamecode"));
                        userServer.setPort(userServerJson.getString("port"));
                        userServer.setStatus(userServerJson.getInt("status"));
                        userServer.setServername(userServerJson.getString("serverName"));
                        userServer.setRepairNoticeContext(userServerJson.getString("repairNoticeContext"));
                        HuaWeiSDK.setLoginResult(userData, userServer);
                    } else
                        HuaWeiSDK.setLoginResult(userData, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 22) {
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
            else if(msg.what == 23){
                // msg.obj is serialised with fastjson whatever its type, without the JSONObject
                // cast the other two branches use.
                GHUtil.sendCallbackData(mContext, HYSDK.SDK_HUAWEI_PRODUCT_LIST, JSON.toJSONString(msg.obj));
            }
        }
    };

    public static void init(Activity context) {
        mContext = context;
        GHControler.getInstance().setCurrentContext(mContext);
        // Looked up by resource name through ResLoader and sent to the agent under the keys appid,
        // cpid and priid.
        String appid = ResLoader.getString(mContext, "appid_code");
        String cpid = ResLoader.getString(mContext, "cpid_code");
        String priid = ResLoader.getString(mContext, "pri_key_code");

        String gameCode = GHLib.getInstance().getResInfo(context).getGameCode();
        String platform = GHLib.getInstance().getResInfo(context).getPlatform();
        String language = GHLib.getInstance().getLanguage(context);
        try {
            Class HWLoginAgent = Class.forName("com.heyyogame.hwsdk.HWLoginAgent");
            Method init = HWLoginAgent.getDeclaredMethod("init", new Class[]{Activity.class, Map.class});
            Map<String, Object> map = new HashMap<>();
            map.put("appid", appid);
            map.put("cpid", cpid);
            map.put("priid", priid);
            map.put("gameCode", gameCode);
            map.put("platform", platform);
            map.put("language", language);
            init.invoke(HWLoginAgent, new Object[]{mContext, map});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void login(Context context) {
        mContext = context;
        GHControler.getInstance().setCurrentContext(context);
        try {
            Class HWLoginAgent = Class.forName("com.heyyogame.hwsdk.HWLoginAgent");
            // handlerData is passed here; its what == 21 branch is what turns a login reply into
            // an SDK_LOGIN callback.
            Method login = HWLoginAgent.getDeclaredMethod("login", new Class[]{Context.class, Handler.class});
            login.invoke(HWLoginAgent, new Object[]{mContext, handlerData});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getPayList(Context context) {
        try {
            Class HWPayAgent = Class.forName("com.heyyogame.hwsdk.HWPayAgent");
            Method getProductList = HWPayAgent.getDeclaredMethod("getProductList", new Class[]{Context.class, Handler.class});
            // Replies handled by the what == 23 branch are forwarded as SDK_HUAWEI_PRODUCT_LIST.
            getProductList.invoke(null, new Object[]{context, handlerData});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pay(Activity context, String payId) {
        mContext = context;
        GHControler.getInstance().setCurrentContext(mContext);
        GHDebug.debugs(context,"ghPay",new Object[][]{{"payId",payId}});
        try {
            Class HWPayAgent = Class.forName("com.heyyogame.hwsdk.HWPayAgent");
            Method pay = HWPayAgent.getDeclaredMethod("pay", new Class[]{Context.class, Map.class, Handler.class});
            String configSp = GHLib.getInstance().getConfigSP(mContext).getServerInfo();
            // Pay needs a saved server: with no server info in the config the tip "server null" is
            // shown, its button does nothing, and neither the agent call nor any callback happens.
            if (configSp == null) {
                new GHTip(context).setMessage("server null").setOnSingleListenerName(
                        "gh_ok", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                            }
                        }).show();

                return;
            }
            // The saved server info is JSON text and only servercode is read; a malformed string
            // or missing key is caught below, again without a callback.
            String serverCode = new JSONObject(configSp).getString("servercode");
            String userId = GHLib.getInstance().getUserInfo(mContext).getUserid();
            // The role is looked up with the current user's id, so a user must be stored before
            // paying.
            String roleId = GHLib.getInstance().getRoleInfo(mContext, userId).getRoleId();
            Map<String, Object> map = new HashMap<>();
            map.put("payId", payId);
            map.put("serverCode", serverCode);
            map.put("roleId", roleId);

            pay.invoke(null, new Object[]{context, map, handlerData});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the host activity's resume to the agent; onPause and onDestroy below do the same
     * for their events.
     */
    public static void onResume(Activity context) {
        try {
            Class HWLoginAgent = Class.forName("com.heyyogame.hwsdk.HWLoginAgent");
            Method onResume = HWLoginAgent.getDeclaredMethod("onResume", new Class[]{Activity.class});
            onResume.invoke(HWLoginAgent, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity context) {
        try {
            Class HWLoginAgent = Class.forName("com.heyyogame.hwsdk.HWLoginAgent");
            Method onPause = HWLoginAgent.getDeclaredMethod("onPause", new Class[]{Activity.class});
            onPause.invoke(HWLoginAgent, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy() {
        try {
            Class HWLoginAgent = Class.forName("com.heyyogame.hwsdk.HWLoginAgent");
            Method onDestroy = HWLoginAgent.getDeclaredMethod("onDestroy");
            onDestroy.invoke(HWLoginAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the user and the server (null when the reply had none) in a GHLoginInfo, sends it as
     * fastjson text with code SDK_LOGIN, then records the user id through
     * CrashlyticsUtil.putUserId.
     */
    private static void setLoginResult(User user, Server server) {
        GHLoginInfo loginInfo = new GHLoginInfo();
        loginInfo.setUser(user);
        loginInfo.setServer(server);
        GHUtil.sendCallbackData(mContext, HYSDK.SDK_LOGIN, JSON.toJSONString(loginInfo));
        String userId = user.getUserId();
        CrashlyticsUtil.putUserId(mContext, userId);
    }
}
