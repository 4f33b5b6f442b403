/*
 * Acts as a process-wide singleton that turns result codes from the dynamically loaded platform
 * plugin into callbacks for the game and into analytics events. handlerResult is the central
 * dispatch: it switches on a GHResultCode value and either forwards the JSON through
 * GHUtil.sendCallbackData under an HYSDK code, parses it first (pay, server check, Firebase and ad
 * events), or opens a screen. Plugin code is reached by reflection through GHPluginLoader's class
 * loader, and initAD must run before handlerAD or onBackPressed do anything. currentContext is
 * shared state, set through setCurrentContext (ghSaveRoleInfo sets it), and read by the session,
 * binding, Firebase and product-list paths, which take no context argument.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.action.ErrorAction;
import com.gh.sdk.activity.GHWebPayActivity;
import com.gh.sdk.dto.ADJustKey;
import com.gh.sdk.dto.FireBaseEvent;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.hy.sdk.HYSDK;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class GHControler {

    private static final String TAG = "GHSDK";

    /**
     * Created lazily by getInstance and only assigned there, so every field below lives for the
     * rest of the process.
     */
    private static GHControler instance;
    /**
     * Context for paths that get no context argument. It stays null until setCurrentContext is
     * called and holds whatever was set last.
     */
    private Context currentContext;

    /**
     * Instance of the plugin's GHAD class built in initAD. It is null until then, or when the
     * constructor could not be loaded.
     */
    private Object objAD;
    /**
     * Taken from objAD's getHandlerAD method. Both handlerAD overloads post their messages to it.
     */
    private Handler handlerAD;

    /**
     * Reset to true at each initPlugin call and cleared only by that call's load-error callback.
     */
    private boolean isInit = true;

    private GHControler() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static GHControler getInstance() {
        if (instance == null) {
            instance = new GHControler();
        }
        return instance;
    }


    /**
     * The login JSON is parsed only to tag crash reports with the user id. The game receives the
     * raw JSON string under SDK_LOGIN, not the parsed object.
     */
    public void handlerLogin(String json, Context context) {
        GHLoginInfo loginInfo = JSON.parseObject(json, GHLoginInfo.class);
        GHUtil.sendCallbackData(context, HYSDK.SDK_LOGIN, json);
        CrashlyticsUtil.putUserId(context, loginInfo.getUser().getUserId());
    }

    /**
     * Reports an invalid session as a broadcast with action com.hy.session.action and a msg extra.
     * With no currentContext there is nothing to send from, so it only logs.
     */
    public void handlerSessionIdInvalid() {
        if (currentContext == null) {
            Log.e(TAG, "currentContext is null");
            return;
        }
        Intent i = new Intent();
        i.setAction("com.hy.session.action");
        i.putExtra("msg", "session id invalid");

        currentContext.sendBroadcast(i);
    }

    /**
     * Calls the plugin's static GHApp.init(Context) through the plugin class loader. The returned
     * flag is false only if the error callback ran before loadStaticMethod returned.
     */
    public boolean initPlugin(final Activity context) {
        isInit = true;
        GHPluginReflect.loadStaticMethod(
                GHPluginLoader.getInstance().getDexClassLoader(),
                "com.gh.platform.app.GHApp",
                "init",
                new Class[]{Context.class},
                new Object[]{context},
                PluginLoadingErrorCode.LOAD_PLUGIN_APP_INIT,
                new GHPluginLoadErrorCallback() {
                    @Override
                    public void onPluginLoadError(int code, Exception e) {
                        String errMsg = "sdk error code:" + code;
                        String okStr = "ok";

                        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(context);
                        // Without resource info the message keeps the built-in text plus the code,
                        // for example code 5 gives "sdk error code:5" with an "ok" button.
                        if (resInfo != null) {
                            errMsg = resInfo.getGHSdkError() + code;
                            okStr = resInfo.getGHOk();
                        }

                        new GHTip(context).setMessage(errMsg).setOnSingleListener(okStr, new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                GHUtil.sendCallbackData(context, HYSDK.SDK_START, "0");
                                context.finish();
                            }
                        }).show();

                        isInit = false;

                        // Builds one string from the exception's stack trace, followed by the
                        // trace of each cause along the getCause chain.
                        StringWriter writer = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(writer);
                        e.printStackTrace(printWriter);
                        Throwable cause = e.getCause();
                        while (cause != null) {
                            cause.printStackTrace(printWriter);
                            cause = cause.getCause();
                        }
                        printWriter.close();
                        String errstr = writer.toString();

                        GHHttpBody body = new GHHttpBody();
                        // The request type carries the same init error code, so the server report
                        // is tied to this step.
                        body.setRequestType(PluginLoadingErrorCode.LOAD_PLUGIN_APP_INIT);
                        new ErrorAction(context).sendHttpError(body, errstr);
                    }
                });
        return isInit;
    }

    /**
     * Builds the plugin ad object with the activity and keeps its Handler. Calling it again
     * replaces objAD, and replaces handlerAD when construction succeeds.
     */
    public void initAD(Activity activity) {
        objAD = GHPluginReflect.loadClassCtor(
                GHPluginLoader.getInstance().getDexClassLoader(),
                "com.gh.sdk.ad.GHAD",
                new Class[]{Activity.class},
                new Object[]{activity});
        if (objAD != null) {
            handlerAD = (Handler) GHPluginReflect.loadMethod(objAD, "getHandlerAD");
        }
    }


    /**
     * Posts message code what to the plugin ad handler. The message object is the map when one is
     * given, otherwise the activity itself. Before initAD succeeds it only logs.
     */
    public void handlerAD(Activity activity, int what, Map<String, Object> map) {
        if (handlerAD != null) {
            Message message = null;
            if (map != null) {
                message = handlerAD.obtainMessage(what, map);
            } else {
                message = handlerAD.obtainMessage(what, activity);
            }
            handlerAD.sendMessage(message);
        } else {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Same as the Activity overload but takes any Context, which lets sendFirebaseToken call it.
     */
    public void handlerAD(Context context, int what, Map<String, Object> map) {
        if (handlerAD != null) {
            Message message = null;
            if (map != null) {
                message = handlerAD.obtainMessage(what, map);
            } else {
                message = handlerAD.obtainMessage(what, context);
            }
            handlerAD.sendMessage(message);
        } else {
            Log.e(TAG, "handlerAD is null");
        }
    }

    /**
     * Asks the plugin ad object whether it handled the back press. It returns false when there is
     * no ad object or the reflective call yields null.
     */
    public boolean onBackPressed() {
        if (objAD != null) {
            Object tempObj = GHPluginReflect.loadMethod(objAD, "onBackPressed");
            if (tempObj != null) {
                // The cast relies on the plugin method returning a Boolean.
                return (Boolean) tempObj;
            }
        } else {
            Log.e(TAG, "handlerAD is null");
        }
        return false;
    }


    /**
     * Checks that roleId, roleName and roleLevel are not empty, then saves the role, notifies the
     * ad plugin and sends analytics events. status goes unchanged to the ad handler as the message
     * code and also picks the event name.
     */
    public void ghSaveRoleInfo(final Activity activity, String roleId, String roleName, String roleLevel, int status) {
        GHDebug.debugs(activity, "ghSaveRoleInfo",
                new Object[]{"roleId", roleId},
                new Object[]{"roleName", roleName}
        );
        // Stores the activity as currentContext so that later context-free paths use it.
        getInstance().setCurrentContext(activity);

        String okStr = "ok";
        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(activity);
        if (resInfo != null) {
            okStr = resInfo.getGHOk();
        }

        // Each empty field shows a tip naming that field, and its button sends SDK_START with "0".
        // Nothing is saved or sent in that case.
        if (TextUtils.isEmpty(roleId)) {
            new GHTip(activity).setMessage("roleId is null").setOnSingleListener(okStr, new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                    GHUtil.sendCallbackData(activity, HYSDK.SDK_START, "0");
                }
            }).show();
            return;
        }

        if (TextUtils.isEmpty(roleName)) {
            new GHTip(activity).setMessage("roleName is null").setOnSingleListener(okStr, new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                    GHUtil.sendCallbackData(activity, HYSDK.SDK_START, "0");
                }
            }).show();
            return;
        }

        if (TextUtils.isEmpty(roleLevel)) {
            new GHTip(activity).setMessage("roleLevel is null").setOnSingleListener(okStr, new GHTip.SingleListener() {
                @Override
                public void onPositive() {
                    GHUtil.sendCallbackData(activity, HYSDK.SDK_START, "0");
                }
            }).show();
            return;
        }

        GHRoleIdInfo info = new GHRoleIdInfo();
        // The user id comes from GHLib's stored user info for this activity, not from the
        // arguments.
        info.setUserId(GHLib.getInstance().getUserInfo(activity).getUserid());
        info.setRoleId(roleId);
        info.setRoleName(roleName);
        info.setLevel(roleLevel);

        GHLib.getInstance().saveRoleInfo(activity, info);
        // Passing null for the map makes the ad handler receive the activity as the message
        // object.
        getInstance().handlerAD(activity, status, null);
        CrashlyticsUtil.putRoleData(activity, roleId, roleName);

        Map<String, Object> rolmap = new HashMap<String, Object>();
        rolmap.put("roleId", roleId);
        rolmap.put("roleName", roleName);
        rolmap.put("roleLevel", roleLevel);

        // CHECK_SERVER gives saveRole, 7 gives createRole, and any other status stays unknown.
        // Only the first two also send an Adjust event, and only when a stored key JSON exists and
        // has the matching entry.
        String eventstr = "unknown";
        if (status == GHResultCode.CHECK_SERVER) {
            eventstr = "saveRole";
            SharedPreferencesUtil spu = new SharedPreferencesUtil(activity);
            String adjustkeystr = spu.getAdjustKey();
            if (adjustkeystr != null) {
                ADJustKey adJustKey = JSON.parseObject(adjustkeystr, ADJustKey.class);
                if (adJustKey.getSaveRole() != null) {
                    ADJustUtil.getInstance().event(activity, adJustKey.getSaveRole(), rolmap);
                }
            }
        } else if (status == 7) {
            eventstr = "createRole";
            SharedPreferencesUtil spu = new SharedPreferencesUtil(activity);
            String adjustkeystr = spu.getAdjustKey();
            if (adjustkeystr != null) {
                ADJustKey adJustKey = JSON.parseObject(adjustkeystr, ADJustKey.class);
                if (adJustKey.getCreateRole() != null) {
                    ADJustUtil.getInstance().event(activity, adJustKey.getCreateRole(), rolmap);
                }
            }
        }
        // The af and Firebase events go out for every status, including unknown, with the same
        // three-entry role map.
        ADUtil.getADUtil(activity).afEvent(activity, eventstr, rolmap);
        ADUtil.firebaseEvents(activity, eventstr, rolmap);
    }

    /**
     * Calls the plugin's static GHApp.logoutSdk(Context). Unlike initPlugin, it passes no error
     * callback.
     */
    public void Logout(Context context) {
        GHPluginReflect.loadStaticMethod(
                GHPluginLoader.getInstance().getDexClassLoader(),
                "com.gh.platform.app.GHApp",
                "logoutSdk",
                new Class[]{Context.class},
                new Object[]{context});
    }

    /**
     * Builds a GHServer from the server-check response and sends it as JSON under
     * SDK_CHECK_SERVER. A response with an isControByGame key is a wrapper whose isSuccess decides
     * between its nested server and its failMsg. A response without that key is itself the server
     * object and always counts as success.
     */
    public void handlerCheckServerStatus(Context context, String responseStr) {
        GHServer gServer = new GHServer();
        if (JSON.parseObject(responseStr).containsKey("isControByGame")) {
            boolean isControByGame = JSON.parseObject(responseStr).getBoolean("isControByGame");
            boolean isSuccess = JSON.parseObject(responseStr).getBoolean("isSuccess");
            Server server = JSON.parseObject(JSON.parseObject(responseStr).getString("server"), Server.class);

            if (isSuccess) {
                gServer.setSuccess(true);
                gServer.setServer(server);
            } else {
                // For example, {"isControByGame":true,"isSuccess":false,"failMsg":"x"} yields
                // success false with failMsg "x" and no server.
                String failMsg = JSON.parseObject(responseStr).getString("failMsg");
                gServer.setSuccess(false);
                gServer.setFailMsg(failMsg);
            }

        } else {
            gServer.setSuccess(true);
            gServer.setServer(JSON.parseObject(responseStr, Server.class));
        }


        GHUtil.sendCallbackData(context, HYSDK.SDK_CHECK_SERVER, JSON.toJSONString(gServer));
    }

    /**
     * Given to the binding view. It feeds each message's code and text back into handlerResult
     * with a null activity.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // msg.obj's toString is taken as the JSON, so the sender must supply an object.
            String json = msg.obj.toString();

            GHControler.getInstance().handlerResult(what, json, null);

        }
    };


    /**
     * Maps each result code to a game callback, a parse-and-forward step or a screen launch, and
     * ignores unknown codes. activity is null when the call comes from loginHandler, while the
     * binding branches use currentContext instead.
     */
    public void handlerResult(int id, String json, Activity activity) {
        GHDebug.debug(currentContext, "GHControler handlerResult code:" + id + "  json:" + json);
        switch (id) {
            case GHResultCode.LOGIN:
                handlerLogin(json, activity);
                break;
            case GHResultCode.CHANGE_SERVER:
                handlerServerList(activity, json);
                break;
            case GHResultCode.PAY:
                // Repacks the plugin pay result. For example, {"state":true,"point":100} becomes a
                // GHPay with success true and point 100, then it is serialised again for SDK_PAY.
                boolean state = JSON.parseObject(json).getBoolean("state");
                int point = JSON.parseObject(json).getIntValue("point");
                GHPay pay = new GHPay();
                pay.setSuccess(state);
                pay.setPoint(point);
                GHUtil.sendCallbackData(activity, HYSDK.SDK_PAY, JSON.toJSONString(pay));
                break;
            case GHResultCode.FACEBOOK_SHARE:
                GHUtil.sendCallbackData(activity, HYSDK.SDK_FACEBOOK_SHARE, json);
                break;
            case GHResultCode.OBJECT:
            case GHResultCode.FACEBOOK_INVITE:
            case GHResultCode.FACEBOOK_APP_INVITE:
            case GHResultCode.FACEBOOK_GET_APPREQUESTS:
                // The Facebook invite, app invite and app requests results reach the game as object results.
                GHUtil.sendCallbackData(activity, HYSDK.SDK_OBJECT, json);
                break;
            case GHResultCode.TOKEN_INVALID:
                handlerSessionIdInvalid();
                break;
            case GHResultCode.EXIT:
                // EXIT reaches the game as the same SDK_START "0" callback that the error tips
                // use.
                GHUtil.sendCallbackData(activity, HYSDK.SDK_START, "0");
                break;
            case GHResultCode.CHECK_SERVER:
                handlerCheckServerStatus(activity, json);
                break;
            case GHResultCode.LOGOUT:
                GHUtil.sendCallbackData(activity, HYSDK.SDK_MEMBER_CENTER_LOGOUT, json);
                break;

            case GHResultCode.FIREBASE_EVENT:
                firebaseEvent(JSON.parseObject(json, FireBaseEvent.class));
                break;
            case GHResultCode.AD_EVENT:
                adEvent(activity, JSON.parseObject(json, ADEvent.class));
                break;

            case GHResultCode.LOGIN_BINDING_VIEW:
                // Casts currentContext to Activity, so it must have been set to an Activity
                // beforehand.
                GHUtil.loginBindingview((Activity) currentContext, json, loginHandler);
                break;

            case GHResultCode.LOGIN_BINDING_ACTIVITY:
                // The plugin's guest-account retrieval screen opens only when GHPluginCheck fires
                // onSDKCheck, with type 1 in its bundle.
                new GHPluginCheck(currentContext, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        GHPluginActivityHelper.startActivity(currentContext, "com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity", bundle);
                    }
                }).show();
                break;
            case GHResultCode.GH_WEB_PAY:
                // For web pay, the json argument is the URL itself and is passed as the url extra.
                Intent intent = new Intent(activity, GHWebPayActivity.class);
                intent.putExtra("url", json);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }


    public Context getCurrentContext() {
        return currentContext;
    }

    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

    /**
     * Public handler for product-list results. It forwards msg.obj's text, or null when there is
     * none, under SDK_INTERNATIONAL_PRODUCT_LIST to currentContext. Other codes are ignored.
     */
    public Handler objHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GHResultCode.INTERNATIONAL_PRODUCT_LIST) {
                if (msg.obj == null) {
                    GHUtil.sendCallbackData(currentContext, HYSDK.SDK_INTERNATIONAL_PRODUCT_LIST, null);
                } else {
                    GHUtil.sendCallbackData(currentContext, HYSDK.SDK_INTERNATIONAL_PRODUCT_LIST, msg.obj.toString());
                    // Parsing happens after the callback, so a payload that is not an array is
                    // still delivered and only the debug logging is skipped.
                    try {
                        JSONArray arr = new JSONArray(msg.obj.toString());
                        for (int i = 0; i < arr.length(); i++) {
                            GHDebug.debug(currentContext, "internationalProductData" + arr.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Only event types 601 and 602 are acted on, as the login and pay Firebase events. Other
     * types, or an unset currentContext, do nothing.
     */
    private void firebaseEvent(FireBaseEvent fireBaseEvent) {
        if (currentContext == null) return;
        if (fireBaseEvent.getEventType() == 601) {
            ADUtil.fireBaseLoginEvent(currentContext);
        } else if (fireBaseEvent.getEventType() == 602) {
            ADUtil.fireBasePayEvent(currentContext,fireBaseEvent.getPoint());
        }
    }

    /**
     * Sends every ad event to the af tracker first, then adds an Adjust event when the name
     * matches purchase or login, ignoring case.
     */
    public void adEvent(Activity activity, ADEvent adEvent) {

        ADUtil.getADUtil(activity).afEvent(activity, adEvent.getEventName(), adEvent.getEventMap());


        if (adEvent.getEventName().equalsIgnoreCase(ADEvent.PURCHASE)) {

            // Revenue is turned into a double through its string form, so 4.99 and "4.99" both
            // give 4.99, while a missing entry becomes "null" and parseDouble throws.
            ADJustUtil.getInstance().payEvent(activity, null, Double.parseDouble("" + adEvent.getEventMap().get(ADEvent.REVENUE)));
        } else if (adEvent.getEventName().equalsIgnoreCase(ADEvent.LOGIN)) {

            // Login sends the Adjust event, with no parameters, only when a stored key JSON exists
            // and has a login entry.
            SharedPreferencesUtil spu = new SharedPreferencesUtil(activity);
            String adjustkeystr = spu.getAdjustKey();
            if (adjustkeystr != null) {
                ADJustKey adJustKey = JSON.parseObject(adjustkeystr, ADJustKey.class);
                if (adJustKey.getLogin() != null) {
                    ADJustUtil.getInstance().event(activity, adJustKey.getLogin(), null);
                }
            }

        }


    }


    /**
     * Passes a Firebase token to the ad plugin as message code 9, with the context and token
     * stored under the activity and token keys.
     */
    public void sendFirebaseToken(Context context, String token) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activity", context);
        map.put("token", token);
        GHControler.getInstance().handlerAD(context, 9, map);
    }

    /**
     * Forwards the server-list JSON unchanged under SDK_CHANGE_SERVER.
     */
    private void handlerServerList(Context context, String json) {

        GHUtil.sendCallbackData(context, HYSDK.SDK_CHANGE_SERVER, json);
    }

}
