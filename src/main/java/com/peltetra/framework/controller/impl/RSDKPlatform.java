/*
 * Routes the game's SDK calls to plugin modules (user, IAP, share, social, push and analytics) and
 * turns the plugins' numeric callbacks back into calls on the listeners the game passed in. Public
 * init checks its arguments, may wait for a permission callback, then starts the plugin system and
 * registers one callback per module. Most calls are rejected until the first module reports init
 * success, which sets a shared flag, replays deferred onStart/onResume calls and fills the
 * analytics and social plugin id lists. Login chooses and records the current login plugin and
 * stores the user's pid, which later calls reuse. Each module call stores its listener in a field,
 * and the matching callback reports to whichever listener was stored last.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.welrano.utils.PTLog;
import com.welrano.utils.PTNetworkUtil;
import com.peltetra.Util.DebugLog;
import com.peltetra.Util.DebugLogUtil;
import com.peltetra.Util.JsonUtil;
import com.peltetra.Util.MD5Util;
import com.peltetra.Util.PermissionsChecker;
import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ControlTime;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  <h1>SDK的统一接口实现，实现了RSDKPlatformInterface</h1><br>
 *  <h1>同时处理各插件的状态回调(见setListener())，
 *  然后通过相对的Listener进行回调结果通知应用层Activity</h1>
 */
public class RSDKPlatform extends RSDKPlatformInterface {

    /**
     * 单例模式保持同一引用，对外提供的引用入口
     */
    public static RSDKPlatform getInstance() {
        // Every caller gets this one object, so the listeners, plugin ids, pid and init flag held
        // in its fields are shared by the whole process.
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily, and JVM class initialisation lets that construction run only once even when threads
     * race.
     */
    private static class SingletonHolder {
        private static final RSDKPlatform INSTANCE = new RSDKPlatform();
    }

    /**
     * Set to true only by setInitsuccess on the first plugin init success, and back to false by
     * onDestory or when isNetworkOff finds no network; checkInitCalled returns it to gate almost
     * every public call.
     */
    private boolean mInitSuccessed = false;
    /**
     * The Activity given to init, which rejects any other Context; it is used for the network
     * check, dialogs and string resources, and showExitView casts it back to Activity.
     */
    private Context mContext;
    /**
     * Filled from the "pid" field of the user plugin's login-success message; until then it stays
     * "", so pay sends "Pid" as "" and setGameUserInfo sends an empty platformUserID.
     */
    private String mPid = "";
    /**
     * The login message's pid_prefix joined directly to pid, e.g. prefix "ab" and pid "123" give
     * "ab123"; it is sent as platform_user_id in the login, registration, update and pay analytics
     * maps.
     */
    private String mPrefixPid = "";
    /**
     * 当前登录插件，用户可能配置了多家的SDK，记录下来
     */
    private String mCurrentLoginPluginId;
    /**
     * 当前分享插件
     */
    private String mCurrentSharePluginId;
    /**
     * 当前支付插件
     */
    private String mCurrentpayPluginId;
    /**
     * 当前客服插件
     */
    private String mCurrentCustomerServicePluginId;
    /**
     * 当前社交插件
     */
    private String mCurrentSocialPluginId;
    /**
     * 邀请实例
     */
    private InviteListener mInvitelistener;

    // Empty until the first init success, so that events sent before it reach no plugin.
    private ArrayList<String> mAnalyticsPluginIdList = new ArrayList<String>();

    /**
     * Stays null until initPluginIdList runs at the first init success; getMyInfo, getFriendsInfo
     * and invite read its size only after their init check passes.
     */
    private ArrayList<String> mSocialPluginIdList;

    /**
     * Kept from the public init so the private init can run again from the permission callback
     * without the caller passing the keys a second time.
     */
    private String mAppKey = "";
    private String mAppSecret = "";
    private String mPrivateKey = "";


    /**
     * Like the other listener fields, this holds the listener from the latest call of its method;
     * the module callbacks in setListener report to it, so a second call before a result arrives
     * takes over the result of the first.
     */
    private ShareListener mSharelistener;
    /**
     * Cp的登录回调
     */
    private LoginListener mLoginListener;
    /**
     * 支付Listener
     */
    private PayListener mPayListener;

    /**
     *推送Listener
     */
    private PushListener mPushListener;

    private ExitListener mExitListener;

    private InitListener mInitlistener = null;

    private GetMyInfoListener mGetMyInfolistener;

    private GetFriendsInfoListener mGetFriendsInfolistener;

    /**
     * Asked by login and pay; when getCurrentState() returns true the call is refused with a "too
     * frequent, try later" message and nothing is sent to a plugin.
     */
    private ControlTime mControlTime;

    private BindAccountListener mBindAccountListener;

    /**
     * Static and read from the PERMISSIONS_CHECKER meta-data flag in permissionChecker; when true,
     * init waits for mPermissionsChecker instead of starting the plugin system right away.
     */
    private static boolean isOpenPermissionChecker = false;

    /**
     * 权限检查回调，授权成功后继续初始化
     */
    private PermissionsChecker.PermissionsCheckerCallback mPermissionsChecker = new PermissionsChecker.PermissionsCheckerCallback() {
        @Override
        public void onFailed() {
            // A refused permission ends init here: the game hears onInitFail and no plugin system
            // is started.
            mInitlistener.onInitFail("初始化失败  授权失败");
        }

        @Override
        public void onSuccessed() {
            // Guard so that a success reported after init has already completed does not start the
            // plugin system and register the callbacks a second time.
            if (!mInitSuccessed) {
                Log.d("RSDKPlatform", "onSuccessed--");
                init();
            }
        }
    };

    private RSDKPlatform() {
        // The same ControlTime instance is kept for the object's lifetime, so login and pay share
        // one frequency guard.
        mControlTime = ControlTime.getInstance();
    }

    /**
     * 触发权限检查，并返回是否已初始化成功
     */
    private boolean checkInitCalled() {
        // The permission checker runs on every gated call, not only during init, before the flag
        // is reported; a call made before init has finished both triggers the checker and is then
        // refused by its caller.
        PermissionsChecker.getInstance().checker();
        return mInitSuccessed;
    }

    /**
     * 切换账号
     *
     */
    @Override
    public void accountSwitch() {
        // The whole method is skipped, with only a log line, until login has stored
        // mLoginListener, because that listener is where every switch result is sent.
        DebugLogUtil.logToServer(new DebugLog("accountSwitch", "", ""));
        PTLog.t("PROCEDURE").d("accountSwitch() invoked");
        if (mLoginListener != null) {
            if (!checkInitCalled()) {
                PTLog.t("TIPS").e("please call init first!");
                mLoginListener.onAccountSwitchFail("please call init first!");
                return;
            }
            // When no login plugin is recorded (for example after an id-less multi-plugin login),
            // fall back to the only non customer-service user plugin; zero or several plugins give
            // null and a failure callback.
            if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
                String pluginId = getOnlyUserPluginId();
                if (pluginId == null) {
                    mLoginListener.onAccountSwitchFail("you haven't login yet!");
                    PTLog.t("TIPS").e("plugin unsupport");
                    return;
                } else {
                    mCurrentLoginPluginId = pluginId;
                }
            }
            // Preference order is the plugin's own accountSwitch, then its logout, then an
            // immediate success report; plugin results come back later through user callback codes
            // 7 or 15 (success) and 8 or 16 (failure).
            if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "accountSwitch")) {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "accountSwitch");
            } else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "logout")) {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "logout");
            } else {
                mLoginListener.onAccountSwitchSuccess("Account Switch Success");
            }
        } else {
            PTLog.t("TIPS").e("you haven't call login yet");
        }
    }

    /**防沉迷查询
     *
     */
    @Override
    public void antiAddictionQuery() {
        // Results of the query arrive only through user callback codes 35, 36 and 37; the checks
        // below just log and return, so the listener hears nothing when there is no login, no init
        // or no support.
        PTLog.t("PROCEDURE").d("antiAddictionQuery() invoked");
        if (mLoginListener == null) {
            PTLog.t("TIPS").e("you haven't call login yet");
            return;
        }
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        // Unlike accountSwitch there is no fallback to getOnlyUserPluginId here, so the query
        // needs a login plugin already recorded and supporting antiAddictionQuery, or it silently
        // does nothing.
        if (!TextUtils.isEmpty(mCurrentLoginPluginId) && RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "antiAddictionQuery")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "antiAddictionQuery");
        }
    }

    /**
     * 帐号绑定
     *
     * @param bindAccountListener
     */
    @Override
    public void bindAccount(@NotNull BindAccountListener bindAccountListener) {
        // The listener is stored after the init check but before the login check, so a failure for
        // missing login goes straight to the argument while later plugin results (codes 22, 32,
        // 34) go to the stored field.
        PTLog.t("PROCEDURE").d("bindAccount() invoked");
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            bindAccountListener.onBindFail("please call init first!");
            return;
        }
        this.mBindAccountListener = bindAccountListener;

        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            bindAccountListener.onBindFail("you haven't login yet");
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "bindAccount")) {
            // The plugin call is posted to the main thread with an empty JSON object "{}" as its
            // parameter, so this method returns before the plugin runs.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKParam param = new RSDKParam((new JSONObject()).toString());
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "bindAccount", param);
                }
            });
        } else {
            bindAccountListener.onBindFail("plugin unsupport bindaccount");
        }
    }

    /**
     * 无返回值自定义方法
     *
     * @param module 模块
     * @param functionName 方法名
     * @param jsonParam 参数
     */
    public void callFunction(String module, String functionName, String jsonParam) {
        // Null and "" both count as no parameter and select the plugin's parameterless overload.
        boolean hasParam = jsonParam != null && !jsonParam.isEmpty();
        RSDKParam param = null;
        if (hasParam) {
            try {
                // Parameter text is first read as a JSON object into a map; e.g. "{\"level\":3}"
                // becomes a map, while "abc" throws JSONException and is passed on as the raw
                // string instead.
                param = new RSDKParam(JsonUtil.jsonStringToMap(jsonParam));
                PTLog.t("TIPS").e("调用无返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.t("TIPS").e("调用无返回值自定义方法，传入参数格式非 json 串");
                param = new RSDKParam(jsonParam);
            }
        }
        // The module name picks both the plugin facade and the stored plugin id: "user" and
        // "social" use the login plugin id, "iap" the pay plugin id and "share" the share plugin
        // id; any other name does nothing.
        if ("user".equals(module)) {
            if (hasParam) {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName, param);
            } else {
                RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName);
            }
        } else if ("iap".equals(module)) {
            if (hasParam) {
                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName, param);
            } else {
                RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName);
            }
        } else if ("social".equals(module)) {
            if (hasParam) {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, functionName, param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, functionName);
            }
        } else if ("share".equals(module)) {
            if (hasParam) {
                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName, param);
            } else {
                RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName);
            }
        }
    }

    /**
     * 带返回值自定义方法
     *
     * @param module 模块
     * @param functionName 方法名
     * @param jsonParam 参数
     * @return 函数的返回值
     */
    public String callStringFunction(String module, String functionName, String jsonParam) {
        // Same parameter parsing and module routing as callFunction, but the plugin's string
        // result is returned; an unrecognised module name returns "" without calling any plugin.
        boolean hasParam = jsonParam != null && !jsonParam.isEmpty();
        RSDKParam param = null;
        if (hasParam) {
            try {
                param = new RSDKParam(JsonUtil.jsonStringToMap(jsonParam));
                PTLog.t("TIPS").e("调用有返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.t("TIPS").e("调用自返回值定义方法，传入参数格式非 json 串");
                param = new RSDKParam(jsonParam);
            }
        }
        if ("user".equals(module)) {
            if (hasParam) {
                return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, param);
            } else {
                return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName);
            }
        } else if ("iap".equals(module)) {
            if (hasParam) {
                return RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, param);
            } else {
                return RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName);
            }
        } else if ("social".equals(module)) {
            if (hasParam) {
                return RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, param);
            } else {
                return RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName);
            }
        } else if ("share".equals(module)) {
            if (hasParam) {
                return RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, param);
            } else {
                return RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName);
            }
        }
        return "";
    }

    /**
     * 带返回值自定模块自定方法，带回调方法
     *
     * @param module 模块
     * @param functionName 方法名
     * @param jsonParam 参数
     * @param listener  回调
     */
    public void callStringFunction(String module, String functionName, String jsonParam, RSDKCustomFunctionListener listener) {
        // Same parsing and routing again, but the result goes to the listener rather than a return
        // value and no log says which parameter form was used; with an unrecognised module the
        // listener is not called at all.
        boolean hasParam = jsonParam != null && !jsonParam.isEmpty();
        RSDKParam param = null;
        if (hasParam) {
            try {
                param = new RSDKParam(JsonUtil.jsonStringToMap(jsonParam));
            } catch (JSONException e) {
                param = new RSDKParam(jsonParam);
            }
        }
        if ("user".equals(module)) {
            if (hasParam) {
                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener, param);
            } else {
                RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener);
            }
        } else if ("iap".equals(module)) {
            if (hasParam) {
                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener, param);
            } else {
                RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener);
            }
        } else if ("social".equals(module)) {
            if (hasParam) {
                RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener, param);
            } else {
                RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener);
            }
        } else if ("share".equals(module)) {
            if (hasParam) {
                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener, param);
            } else {
                RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener);
            }
        }
    }

    /**
     * 关闭推送
     */
    @Override
    public void closePush() {
        // Like the other push calls this is refused with only a log line until init has succeeded;
        // no listener is told.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        RSDKPush.getInstance().closePush();
    }

    /**
     * 自定义Analytics
     *
     * @param mAnalyticsInfo
     */
    @Override
    public void customAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("customAnalytics() invoked");
        PTLog.t("PARAM-CUSTOMANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        HashMap<String, String> extraParam = new HashMap<String, String>();
        // No validation or init check is done here: the event name is passed as given and a null
        // or empty "other" becomes "", and the map is sent under the fixed event "custom".
        extraParam.put("custom_event_name", mAnalyticsInfo.getCustomEventName());
        extraParam.put("other", TextUtils.isEmpty(mAnalyticsInfo.getOther()) ? "" : mAnalyticsInfo.getOther());
        // The events go to each analytics plugin in turn. The list is filled at the first init
        // success.
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "custom", extraParam);
        }
    }

    /**
     * 删除单个别名
     *
     * @param alias 别名
     */
    @Override
    public void delAlias(String alias) {
        // Refused with only a log line before init succeeds; otherwise the alias is handed to the
        // push module as given.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        RSDKPush.getInstance().delAlias(alias);
    }

    /**
     *删除标签
     *
     * @param tags 删除标签
     */
    @Override
    public void delTags(ArrayList<String> tags) {
        // Refused with only a log line before init succeeds; otherwise the tag list goes to the
        // push module unchanged.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        RSDKPush.getInstance().delTags(tags);
    }

    /**
     * 退出,插件不存在或未实现退出方法就直接回调onGameExit()
     *
     */
    @Override
    public void exit(@NotNull final ExitListener exitListener) {
        // Before init succeeds this returns after a log line without calling the listener, so the
        // game is not told to exit.
        DebugLogUtil.logToServer(new DebugLog("exit", "", ""));
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        this.mExitListener = exitListener;
        // Same fallback as accountSwitch; if no single user plugin can be found the game is told
        // onGameExit at once and no plugin is involved.
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String pluginId = getOnlyUserPluginId();
            if (pluginId == null) {
                exitListener.onGameExit();
                return;
            } else {
                mCurrentLoginPluginId = pluginId;
            }
        }
        // The plugin's exit runs on the main thread; its answer is user callback code 12, which
        // calls onSdkExit on the listener stored above and then ends the process with
        // System.exit(0).
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "exit")) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "exit");
                }
            });
        } else {
            exitListener.onGameExit();
        }
    }

    /**
     * Read directly from RSDK with no init check.
     */
    @Override
    public String getChannelAppId() {
        return RSDK.getChannelAppId();
    }

    /**
     * 按币种信息在开发者配置movga_currency_subappid(形如 币种=子应用id,...)中查找子应用id，
     * 找不到时使用渠道参数中的子应用id
     */
    private String getSubAppIdForCurrency(Activity activity) {
        try {
            // Example: currency "EUR" with movga_currency_subappid "USD=100,EUR=200" yields "200";
            // a currency missing from the config, or no config, falls through to the channel
            // parameter below.
            String currencyInfo = getCurrencyInfo(activity);
            if (!TextUtils.isEmpty(currencyInfo)) {
                Hashtable<String, String> developerInfo = Wrapper.getDeveloperInfo();
                if (developerInfo.containsKey("movga_currency_subappid")) {
                    String subAppIdConfig = developerInfo.get("movga_currency_subappid");
                    if (!TextUtils.isEmpty(subAppIdConfig)) {
                        JSONObject subAppIds = new JSONObject();
                        String[] entries = subAppIdConfig.split(",");
                        for (int i = 0; i < entries.length; i++) {
                            // Each comma-separated entry must split into exactly two parts around
                            // "="; entries such as "USD" or "a=b=c" are skipped.
                            if (entries[i].split("=").length == 2) {
                                subAppIds.put(entries[i].split("=")[0], entries[i].split("=")[1]);
                            }
                        }
                        if (!TextUtils.isEmpty(subAppIds.optString(currencyInfo))) {
                            return subAppIds.optString(currencyInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup is only logged, and the method still returns the
            // channel fallback.
            PTLog.t("TIPS").e(e.getMessage());
        }
        // Fallback order is the channel's r_sub_app_id parameter, then "".
        if (!TextUtils.isEmpty(Wrapper.getChannelParm_r_sub_app_id(""))) {
            return Wrapper.getChannelParm_r_sub_app_id("");
        }
        return "";
    }

    /**
     * The currency text comes from the login plugin's "customAction" string function; "" is
     * returned when init has not succeeded, no login plugin is recorded, or the plugin lacks
     * customAction.
     */
    @Override
    public String getCurrencyInfo(@NotNull Activity mActivity) {
        PTLog.t("PROCEDURE").d("getCurrencyInfo() invoked");
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return "";
        }
        if (!TextUtils.isEmpty(mCurrentLoginPluginId)) {
            if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "customAction")) {
                return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "customAction");
            }
        } else {
            PTLog.t("TIPS").e("plugin unsupport");
        }
        return "";
    }

    /**
     * 获取好友基本信息
     *
     * @param listener
     */
    @Override
    public void getFriendsInfo(@NotNull final GetFriendsInfoListener listener) {
        DebugLogUtil.logToServer(new DebugLog("getFriendsInfo", "", ""));
        PTLog.t("PROCEDURE").d("getFriendsInfo invoked");
        // On failure the listener is called directly; otherwise it is stored and the success
        // arrives later as social callback code 26.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onGetFriendsInfoFail("please call init first!");
            return;
        }
        this.mGetFriendsInfolistener = listener;
        JSONObject mJsonObject = new JSONObject();
        try {
            // The plugin is asked for the picture, name and installed fields of each friend, with
            // "icon" as defaultIcon.
            mJsonObject.put("fields", "picture,name,installed");
            mJsonObject.put("defaultIcon", "icon");
            RSDKParam param = new RSDKParam(mJsonObject.toString());
            // With exactly one social plugin it is recorded as current and the id-less call is
            // used; with none or several the call goes to the login plugin's id. Exceptions report
            // onGetFriendsInfoFail with a "message:" prefix.
            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().callFunction("getFriendsInfo", param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getFriendsInfo", param);
            }
        } catch (Exception e) {
            listener.onGetFriendsInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取个人基本信息
     *
     * @param listener
     */
    @Override
    public void getMyInfo(@NotNull final GetMyInfoListener listener) {
        DebugLogUtil.logToServer(new DebugLog("getMyInfo", "", ""));
        PTLog.t("PROCEDURE").d("getMyInfo invoked");
        // Same flow as getFriendsInfo, asking for id, picture and name; the stored listener
        // receives the success as social callback code 29.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onGetMyInfoFail("please call init first!");
            return;
        }
        this.mGetMyInfolistener = listener;
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("fields", "id,picture,name");
            mJsonObject.put("defaultIcon", "icon");
            RSDKParam param = new RSDKParam(mJsonObject.toString());
            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().callFunction("getMyInfo", param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getMyInfo", param);
            }
        } catch (Exception e) {
            listener.onGetMyInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 只配置了一个用户插件且不是客服插件时返回其id，否则返回null
     *
     * @return String
     */
    public String getOnlyUserPluginId() {
        // Examples: ["A"] where A lacks isCustomerServicePlugin gives "A"; ["CS"] where CS
        // supports it gives null; ["A","B"] gives null because only a single plugin is ever chosen
        // here.
        ArrayList<String> userPluginIds = RSDKUser.getInstance().getPluginId();
        String curLoginPluginId = null;
        if (userPluginIds.size() == 1) {
            curLoginPluginId = userPluginIds.get(0);
            if (RSDKUser.getInstance().isFunctionSupported(curLoginPluginId, "isCustomerServicePlugin")) {
                curLoginPluginId = null;
            }
        }
        return curLoginPluginId;
    }

    /**
     * Read directly from RSDK with no init check.
     */
    @Override
    public String getSubAppId() {
        return RSDK.getSubAppId();
    }

    @Override
    public void hideToolBar() {
        // No init check and no listener: when the login plugin does not support hideToolBar
        // nothing happens.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "hideToolBar");
        }
    }

    /**
     * 初始化 根据传递过来的activity上下文进行权限申请
     */
    @Override
    public void init(@NotNull Context context, @NotNull String appKey, @NotNull String appSecret,
                     @NotNull String privateKey, @NotNull InitListener listener) {
        // Logging is set up first so every later step of init is logged under the "RSDK" tag.
        PTLog.init("RSDK");
        PTLog.t("PROCEDURE").d("init() invoked");
        // A non-Activity context is refused with a RuntimeException, since dialogs and
        // showExitView need an Activity.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("context cannot be cast to Activity");
        }
        // An empty key stops init without calling the listener; the error is reported only through
        // RSDKChecker.showErrorMessage.
        if (initKeyIsEmpty(appKey, appSecret, privateKey)) {
            return;
        }
        this.mAppKey = appKey;
        this.mAppSecret = appSecret;
        this.mPrivateKey = privateKey;
        this.mInitlistener = listener;
        this.mContext = context;
        // With permission checking on, init continues only when mPermissionsChecker.onSuccessed
        // fires; with it off, the network utility is set up and the plugin system starts at once.
        if(!permissionChecker()) {
            PTNetworkUtil.init(mContext);
            init();
        }
    }

    /**
     * 网络可用时初始化插件系统并注册插件回调
     */
    private void init() {
        // Without a network nothing is started and the dialog in isNetworkOff reports the failure;
        // init has to be called again to retry.
        if(isNetworkOff()){
            return;
        }
        // The plugin system is started with the stored keys, then setListener registers the
        // callbacks that turn plugin codes into listener calls, then debug logging is set up with
        // the same keys.
        RSDK.getInstance().initPluginSystem(mContext, mAppKey, mAppSecret, mPrivateKey, "");
        setListener(mInitlistener);
        DebugLogUtil.init(mContext, mAppKey, mAppSecret, mPrivateKey);
        DebugLogUtil.logToServer(new DebugLog("init", "", ""));
    }

    /**
     * 参数为空时提示错误并返回true
     */
    private boolean initKeyIsEmpty(String appKey, String appSecret, String privateKey) {
        // Keys are checked in the order appKey, appSecret, privateKey, and only the first empty
        // one is reported.
        if (TextUtils.isEmpty(appKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
            return true;
        }

        if (TextUtils.isEmpty(appSecret)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
            return true;
        }

        if (TextUtils.isEmpty(privateKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
            return true;
        }
        return false;
    }

    /**
     * 记录统计插件和社交插件的id列表
     *
     */
    private void initPluginIdList() {
        // Fresh lists are made first so a facade that returns null leaves an empty list rather
        // than a stale one.
        mAnalyticsPluginIdList = new ArrayList<String>();
        mSocialPluginIdList = new ArrayList<String>();
        if (RSDKAnalytics.getInstance().getPluginId() != null) mAnalyticsPluginIdList = RSDKAnalytics.getInstance().getPluginId();
        if (RSDKSocial.getInstance().getPluginId() != null) {
            mSocialPluginIdList = RSDKSocial.getInstance().getPluginId();
        }
        // A single IAP plugin is the pay plugin from the start, so its functions (callFunction "iap")
        // work before the first pay.
        if (RSDKIAP.getInstance().getPluginId().size() == 1) {
            mCurrentpayPluginId = RSDKIAP.getInstance().getPluginId().get(0);
        }
    }

    /**
     * 网络不可用时弹出提示，共用应用层的context上下文
     *
     * @return 网络不可用时返回true
     */
    private boolean isNetworkOff() {
        // The init flag is cleared, and the dialog cannot be dismissed by back or outside taps, so
        // onInitFail is reported only when the user presses its confirm button.
        if (!networkReachable(mContext)) {
            mInitSuccessed = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_PROMPT")).setMessage(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_NETWORK_UNREACHABLE")).setCancelable(false)
                    .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mInitlistener.onInitFail("network fail");
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * 邀请好友
     */
    @Override
    public void invite(String message, @NotNull InviteListener listener) {
        // The raw message is sent to the debug log before the init check, so even refused invites
        // are recorded.
        DebugLogUtil.logToServer(new DebugLog("invite", "", message));
        PTLog.t("PROCEDURE").d("invite() invoked");
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onInviteFail("please call init first!");
            return;
        }
        this.mInvitelistener = listener;
        JSONObject mJsonObject = new JSONObject();
        // A null message is sent as "", so e.g. "hi" gives params {"data":
        // "{\"message\":\"hi\"}"}.
        if(message == null) message = "";
        try {
            mJsonObject.put("message", message);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", mJsonObject.toString());
            // One social plugin is recorded as current and used through the id-less call;
            // otherwise the login plugin's id is used. Success arrives later as social callback
            // code 24.
            if (mSocialPluginIdList.size() == 1) {
                mCurrentSocialPluginId = mSocialPluginIdList.get(0);
                RSDKSocial.getInstance().inviteFriend(params);
            } else {
                RSDKSocial.getInstance().inviteFriend(mCurrentLoginPluginId, params);
            }
        } catch (Exception e) {
            listener.onInviteFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 登录
     *
     * @param data 自定义数据
     */
    @Override
    public void login(String data, @NotNull LoginListener loginListener) {
        DebugLogUtil.logToServer(new DebugLog("login", "", data));
        PTLog.t("PROCEDURE").d("login() invoked");
        // A null context means the public init never got past its argument checks, so the user is
        // shown an error and the listener is not called.
        if (mContext == null) {
            RSDKChecker.showErrorMessage("登录失败，参数错误：activity 不能为 null");
            return;
        }
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            loginListener.onLoginFail("please call init first!");
            return;
        }
        // Order here is init check first, then the frequency guard; pay checks the guard before
        // init.
        if (mControlTime.getCurrentState()) {
            loginListener.onLoginFail("操作太频繁,稍后再试");
            PTLog.t("TIPS").e("操作太频繁,稍后再试");
            return;
        }
        // A null custom data becomes "" before being stored, and the listener is kept for the user
        // callbacks handled in setListener.
        if(data == null) data = "";
        mLoginListener = loginListener;
        loginToRsdk(data);
    }

    /**
     * 登陆统计
     *
     * @param mAnalyticsInfo
     */
    @Override
    public void loginAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("loginAnalytics() invoked");
        PTLog.t("PARAM-LOGINANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        // RSDKChecker.checkUserAnalyticsData decides whether the data is complete, with the label
        // "登录" for its messages; when it refuses, nothing is sent.
        if (!RSDKChecker.checkUserAnalyticsData(mAnalyticsInfo, "登录")) return;
        HashMap<String, String> extraParam = formatUserAnalticsDataToMap(mAnalyticsInfo);
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_login", extraParam);
        }
    }

    /**
     * 用户统计数据转为统计插件的参数
     */
    private HashMap<String, String> formatUserAnalticsDataToMap(AnalyticsInfo mAnalyticsInfo) {
        // Shared by login, registration and update analytics: level and vip_level default to "0",
        // sub_app_id and other to "", and platform_user_id is mPrefixPid, which is "" before
        // login.
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("game_user_id", mAnalyticsInfo.getGameUserID());
        extraParam.put("game_user_name", mAnalyticsInfo.getGameUserName());
        extraParam.put("platform_user_id", mPrefixPid);
        extraParam.put("timestamp", mAnalyticsInfo.getRegistTimestamp());
        extraParam.put("level", (TextUtils.isEmpty(mAnalyticsInfo.getRoleLevel()) ? "0" : mAnalyticsInfo.getRoleLevel()));
        extraParam.put("vip_level", (TextUtils.isEmpty(mAnalyticsInfo.getRoleVipLevel()) ? "0" : mAnalyticsInfo.getRoleVipLevel()));
        extraParam.put("server_id", mAnalyticsInfo.getZoneID());
        extraParam.put("server_name", mAnalyticsInfo.getZoneName());
        extraParam.put("sub_app_id", (mAnalyticsInfo.getSubAppId() == null ? "" : mAnalyticsInfo.getSubAppId()));
        extraParam.put("other", (TextUtils.isEmpty(mAnalyticsInfo.getOther()) ? "" : mAnalyticsInfo.getOther()));
        return extraParam;
    }

    /**
     * 与Activity生命周期保持一致，转发给PluginWrapper
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PTLog.t("PROCEDURE").d("onActivityResult() invoked");
        DebugLogUtil.logToServer(new DebugLog("onActivityResult", "", ""));
        // Forwarded without an init check, unlike onStart and onResume.
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**与Activity生命周期保持一致，转发给PluginWrapper
     *
     */
    @Override
    public void onDestory() {
        DebugLogUtil.logToServer(new DebugLog("onDestory", "", ""));
        // The flag is cleared before plugins are destroyed, so every gated call after this is
        // refused until init succeeds again.
        mInitSuccessed = false;
        PluginWrapper.onDestroy();
        RSDK.getInstance().release();
    }

    /**与Activity生命周期保持一致，转发给PluginWrapper
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        DebugLogUtil.logToServer(new DebugLog("onNewIntent", "", ""));
        // Forwarded without an init check.
        PluginWrapper.onNewIntent(intent);
    }

    /**
     * 与Activity生命周期保持一致，转发给PluginWrapper
     */
    @Override
    public void onPause() {
        PTLog.t("PROCEDURE").d("onPause() invoked");
        DebugLogUtil.logToServer(new DebugLog("onPause", "", ""));
        // Forwarded without an init check, so no deferred replay is needed for it.
        PluginWrapper.onPause();
    }

    /**
     *与手动授权有关系
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PTLog.t("PROCEDURE").d("onRequestPermissionsResult() invoked");
        DebugLogUtil.logToServer(new DebugLog("onRequestPermissionsResult", "", ""));
        // Forwarded to the plugins, which own the actual permission handling.
        PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwarded without an init check.
     */
    @Override
    public void onRestart() {
        PTLog.t("PROCEDURE").d("onRestart() invoked");
        DebugLogUtil.logToServer(new DebugLog("onRestart", "", ""));
        PluginWrapper.onRestart();
    }

    /**
     * 未初始化时先记下，初始化成功后再补调
     */
    @Override
    public void onResume() {
        // Before init succeeds only a marker is set; setInitsuccess replays onResume once and
        // clears the marker.
        if (!checkInitCalled()) {
            RSDKStatus.isNeedCallResume = true;
            return;
        }
        PTLog.t("PROCEDURE").d("onResume() invoked");
        DebugLogUtil.logToServer(new DebugLog("onResume", "", ""));
        PluginWrapper.onResume();
    }

    /**
     * 未初始化时先记下，初始化成功后再补调
     */
    @Override
    public void onStart() {
        // Before init succeeds only a marker is set; setInitsuccess replays onStart once and
        // clears the marker.
        if (!checkInitCalled()) {
            RSDKStatus.isNeedCallStart = true;
            return;
        }
        PTLog.t("PROCEDURE").d("onStart() invoked");
        DebugLogUtil.logToServer(new DebugLog("onStart", "", ""));
        PluginWrapper.onStart();
    }

    /**
     * Forwarded without an init check.
     */
    @Override
    public void onStop() {
        PTLog.t("PROCEDURE").d("onStop() invoked");
        DebugLogUtil.logToServer(new DebugLog("onStop", "", ""));
        PluginWrapper.onStop();
    }

    /**
     * Forwarded without an init check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugLogUtil.logToServer(new DebugLog("onWindowFocusChanged", "", ""));
        PluginWrapper.onWindowFocusChanged(hasFocus);
    }

    /**
     * 在线统计
     *
     * @param mAnalyticsInfo
     */
    @Override
    public void onlineAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("onlineAnalytics() invoked");
        PTLog.t("PARAM-ONLINEANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        String game_user_id = mAnalyticsInfo.getGameUserID();
        String zone_id = mAnalyticsInfo.getZoneID();
        // Checks run in order: user id present, zone id present, zone id matching
        // RSDKChecker.numberPattern; the first failure shows an error and nothing is sent.
        if (TextUtils.isEmpty(game_user_id)) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }
        if (TextUtils.isEmpty(zone_id)) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }
        if (!zone_id.matches(RSDKChecker.numberPattern)) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }
        // Only game_user_id, server_id and other go into the "heartbeat" event, with other
        // normalised from null or empty to "".
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("game_user_id", game_user_id);
        extraParam.put("server_id", zone_id);
        extraParam.put("other", (TextUtils.isEmpty(mAnalyticsInfo.getOther()) ? "" : mAnalyticsInfo.getOther()));
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "heartbeat", extraParam);
        }
    }

    /**
     * 支付
     *
     * @param productInfo
     * @param payListener
     */
    @Override
    public void pay(@NotNull ProductInfo productInfo, @NotNull PayListener payListener) {
        PTLog.t("PROCEDURE").d("pay() invoked");
        // The frequency guard is tested before the init check, so a refused call reports the
        // frequency message even before init.
        if (mControlTime.getCurrentState()) {
            payListener.onPayFail("操作太频繁，请稍后再试");
            return;
        }
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            payListener.onPayFail("please call init first!");
            return;
        }
        this.mPayListener = payListener;
        PTLog.t("PARAM-PAY").json(new Gson().toJson(productInfo));
        // When RSDKChecker.checkProductInfo refuses the product the method returns without calling
        // the pay listener.
        if(!RSDKChecker.checkProductInfo(productInfo)) return;
        Map<String, String> extraParam = productInfo.toMap();
        // The product map gets the user's pid added under "Pid", which is "" if no login has
        // succeeded.
        extraParam.put("Pid", mPid);
        ArrayList<String> payPluginIds = RSDKIAP.getInstance().getPluginId();
        // With one IAP plugin it is recorded as current and paid through explicitly; with several
        // the id-less overload is used and mCurrentpayPluginId is left as it was. Results arrive
        // as IAP callback codes 0, 2 or another.
        if (payPluginIds.size() == 1) {
            mCurrentpayPluginId = payPluginIds.get(0);
            RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId, extraParam);
        } else {
            RSDKIAP.getInstance().payForProduct(extraParam);
        }

    }

    /**
     * 支付统计
     *
     * @param mAnalyticsInfo
     */
    @Override
    public void payAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("payAnalytics() invoked");
        PTLog.t("PARAM-PAYANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        // RSDKChecker.checkPayAnalyticsData decides whether the data is complete; when it refuses,
        // nothing is sent.
        if (!RSDKChecker.checkPayAnalyticsData(mAnalyticsInfo)) return;
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("game_user_id", mAnalyticsInfo.getGameUserID());
        extraParam.put("game_user_name", mAnalyticsInfo.getGameUserName());
        extraParam.put("platform_user_id", mPrefixPid);
        // Defaults differ from the user analytics map: level falls back to "1", currency to "CNY",
        // num_transactions to "1" and content_type to "gold"; vip_level still falls back to "0".
        extraParam.put("level", (TextUtils.isEmpty(mAnalyticsInfo.getRoleLevel()) ? "1" : mAnalyticsInfo.getRoleLevel()));
        extraParam.put("vip_level", (TextUtils.isEmpty(mAnalyticsInfo.getRoleVipLevel()) ? "0" : mAnalyticsInfo.getRoleVipLevel()));
        extraParam.put("server_id", mAnalyticsInfo.getZoneID());
        extraParam.put("server_name", mAnalyticsInfo.getZoneName());
        extraParam.put("game_orderid", mAnalyticsInfo.getOrderID());
        extraParam.put("currency", (TextUtils.isEmpty(mAnalyticsInfo.getCurrency()) ? "CNY" : mAnalyticsInfo.getCurrency()));
        extraParam.put("price", mAnalyticsInfo.getPrice());
        extraParam.put("num_items", mAnalyticsInfo.getCoinNum());
        extraParam.put("num_transactions", (TextUtils.isEmpty(mAnalyticsInfo.getProductCount()) ? "1" : mAnalyticsInfo.getProductCount()));
        extraParam.put("content_type", (TextUtils.isEmpty(mAnalyticsInfo.getProductType()) ? "gold" : mAnalyticsInfo.getProductType()));
        extraParam.put("other", (TextUtils.isEmpty(mAnalyticsInfo.getOther()) ? "" : mAnalyticsInfo.getOther()));
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_pay", extraParam);
        }
    }

    /**
     * 注册统计
     *
     * @param mAnalyticsInfo
     */
    @Override
    public void registAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("registAnalytics() invoked");
        PTLog.t("PARAM-REGISTANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        // Same validation and map as loginAnalytics, labelled "注册", sent under the event
        // "completed_registration".
        if (!RSDKChecker.checkUserAnalyticsData(mAnalyticsInfo, "注册")) return;
        HashMap<String, String> extraParam = formatUserAnalticsDataToMap(mAnalyticsInfo);
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_registration", extraParam);
        }
    }

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    @Override
    public void setAlias(String alias) {
        // Refused with only a log line before init succeeds; otherwise the alias goes to the push
        // module as given.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        RSDKPush.getInstance().setAlias(alias);
    }

    /**
     * 设置登陆插件id
     *
     * @param currentLoginPluginId 插件id
     */
    public void setCurrentLoginPluginId(String currentLoginPluginId) {
        // Overrides the automatic choice; login with a single plugin, accountSwitch and exit may
        // overwrite it again.
        this.mCurrentLoginPluginId = currentLoginPluginId;
    }

    /**
     * 设置支付插件id
     *
     * @param mCurrentpayPluginId 支付插件id
     */
    public void setCurrentPayPluginId(String mCurrentpayPluginId) {
        // Overrides the pay plugin id; pay with a single IAP plugin overwrites it again.
        this.mCurrentpayPluginId = mCurrentpayPluginId;
    }

    /**
     *分享插件id
     *
     * @param pluginId 设置分享插件id
     */
    public void setCurrentSharePluginId(String pluginId) {
        // Overrides the share plugin id; share with a single share plugin overwrites it again.
        mCurrentSharePluginId = pluginId;
    }

    /**
     * 设置debug模式
     *
     * @param debug 开关
     */
    @Override
    public void setDebug(boolean debug) {
        // Passed straight to RSDK without an init check.
        RSDK.getInstance().setDebug(debug);
    }

    /**
     * 设置游戏用户信息
     *
     * @param gameUserInfo 用户信息
     */
    @Override
    public void setGameUserInfo(@NotNull GameUserInfo gameUserInfo) {
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        // All four of user id, user name, zone id and zone name must be non-empty; otherwise the
        // info is only logged as text and nothing is sent.
        if (TextUtils.isEmpty(gameUserInfo.getGameUserId()) ||
                TextUtils.isEmpty(gameUserInfo.getGameUserName())||
                TextUtils.isEmpty(gameUserInfo.getZoneID()) ||
                TextUtils.isEmpty(gameUserInfo.getZoneName())) {
            PTLog.t("TIPS").e(gameUserInfo.toString());
            return;
        }
        PTLog.t("PARAM-SETGAMEUSERINFO").json(new Gson().toJson(gameUserInfo));
        com.peltetra.framework.GameUserInfo frameworkGameUserInfo = new com.peltetra.framework.GameUserInfo();
        // Platform user id is the plain pid, the pay, backday and guide fields are fixed to "0",
        // and the event type fills both isNew and logType.
        frameworkGameUserInfo.platformUserID = mPid;
        frameworkGameUserInfo.isPayUser = "0";
        frameworkGameUserInfo.gameUserID = gameUserInfo.getGameUserId();
        frameworkGameUserInfo.zoneID = gameUserInfo.getZoneID();
        frameworkGameUserInfo.gameUserName = gameUserInfo.getGameUserName();
        frameworkGameUserInfo.zoneName = gameUserInfo.getZoneName();
        frameworkGameUserInfo.backday = "0";
        frameworkGameUserInfo.inGuide = "0";
        frameworkGameUserInfo.isNew = gameUserInfo.getEventType();
        frameworkGameUserInfo.level = String.valueOf(gameUserInfo.getLevel());
        frameworkGameUserInfo.logType = gameUserInfo.getEventType();
        JSONObject jsonObject = null;
        // A non-empty create time X gives extData {"createTime": X}; an empty one leaves extData
        // as "".
        if (!TextUtils.isEmpty(gameUserInfo.getCreateTime())) {
            JSONObject createTimeObject = new JSONObject();
            try {
                createTimeObject.put("createTime", gameUserInfo.getCreateTime());
                jsonObject = createTimeObject;
            } catch (JSONException ignored) {
            }
        }
        frameworkGameUserInfo.extData = (jsonObject == null ? "" : jsonObject.toString());
        // The info is attached to the current login plugin id through RSDKUser's static setter.
        RSDKUser.setGameUserInfo(mCurrentLoginPluginId, frameworkGameUserInfo);
    }

    /**
     *设置标签
     *
     * @param tags 标签列表
     */
    @Override
    public void setTags(ArrayList<String> tags) {
        // Refused with only a log line before init succeeds; otherwise the tags go to the push
        // module unchanged.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        RSDKPush.getInstance().setTags(tags);
    }

    /**
     * 分享
     *
     * @param mShareInfo
     * @param mSharelistener
     */
    @Override
    public void share(@NotNull ShareInfo mShareInfo, @NotNull ShareListener mSharelistener) {
        PTLog.t("PROCEDURE").d("share() invoked");
        // A null listener shows an error and returns before the init check, since every later
        // outcome needs a listener.
        if (mSharelistener == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：sharelistener不能为null");
            return;
        }
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            mSharelistener.onShareFail("please call init first!");
            return;
        }
        // The parameter has the same name as the field, so this assignment is what lets the share
        // callbacks find it.
        this.mSharelistener = mSharelistener;
        String result = "";
        if (mShareInfo != null) {
            PTLog.t("PARAM-SHARE").json(new Gson().toJson(mShareInfo));
            DebugLogUtil.logToServer(new DebugLog("share", "", new Gson().toJson(mShareInfo)));
            Map<String, String> params = new HashMap<String, String>();
            JSONObject mJsonObject = new JSONObject();
            try {
                // The share data is wrapped as JSON under "data"; "name" reuses the caption rather
                // than a separate value.
                mJsonObject.put("callbackHandler", mShareInfo.getCallback());
                mJsonObject.put("caption", mShareInfo.getCaption());
                mJsonObject.put("description", mShareInfo.getDescription());
                mJsonObject.put("link", mShareInfo.getLink());
                mJsonObject.put("name", mShareInfo.getCaption());
                mJsonObject.put("picture", mShareInfo.getPictureUrl());
                params.put("data", mJsonObject.toString());
            } catch (Exception e) {
                result = "share fail";
                mSharelistener.onShareFail(result);
                e.printStackTrace();
            }
            // One share plugin is recorded as current and used directly; otherwise the id-less
            // share call is used. Results arrive as share callback codes 23 (success) and 1
            // (failure).
            ArrayList<String> pluginIds = RSDKShare.getInstance().getPluginId();
            if (pluginIds.size() == 1) {
                mCurrentSharePluginId = pluginIds.get(0);
                String pluginId = pluginIds.get(0);
                RSDKShare.getInstance().share(pluginId, params);
            } else {
                RSDKShare.getInstance().share(params);
            }
        } else {
            RSDKChecker.showErrorMessage("分享失败，参数错误：ShareInfo不能为null");
            result = "info cannot be null";
            mSharelistener.onShareFail(result);
        }
    }

    /**
     * 显示客服页面
     *
     * @param info
     */
    @Override
    public void showCustomerService(@NotNull CustomerServiceInfo info) {
        String result = "";
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            return;
        }
        PTLog.t("PARAM-showCustomerService").json(new Gson().toJson(info));
        // Game user id, user name and zone id are required; level is optional and is sent as
        // given.
        if (TextUtils.isEmpty(info.getGameUserId()) || TextUtils.isEmpty(info.getGameUserName()) || TextUtils.isEmpty(info.getZoneId())) {
            RSDKChecker.showErrorMessage("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
            return;
        }
        // This id is set only in multipleLoginToRsdk, so it stays empty unless login ran with
        // several user plugins and one of them supports isCustomerServicePlugin.
        if (TextUtils.isEmpty(mCurrentCustomerServicePluginId)) {
            result = "you haven't login yet";
            PTLog.t("TIPS").e(result);
            return;
        }
        // The customer-service plugin must support showFAQs; it receives roleId, roleName, level
        // and zoneId, and errors are only printed, with no callback.
        if(RSDKUser.getInstance().isFunctionSupported(mCurrentCustomerServicePluginId, "showFAQs")) {
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put("roleId", info.getGameUserId());
                mJsonObject.put("roleName", info.getGameUserName());
                mJsonObject.put("level", info.getLevel());
                mJsonObject.put("zoneId", info.getZoneId());
                RSDKParam param = new RSDKParam(mJsonObject.toString());
                RSDKUser.getInstance().callFunction(mCurrentCustomerServicePluginId, "showFAQs", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = "showFAQs unsupport";
            PTLog.t("TIPS").e(result);
        }
    }

    /**
     * 显示退出界面
     */
    public void showExitView() {
        // Devices from API 21 (LOLLIPOP) on use the Material light alert theme; older ones use the
        // plain dialog theme.
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Light_Dialog_Alert : android.R.style.Theme_Dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, theme);
        builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_TITLE"));
        builder.setMessage(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_MESSAGE")).setCancelable(false)
                .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                    // Confirming tells the exit listener stored by exit, moves the task to the
                    // back and then kills the process.
                    public void onClick(DialogInterface dialog, int id) {
                        mExitListener.onSdkExit();
                        ((Activity) mContext).moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                })
                .setNegativeButton(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_CANCEL"), new DialogInterface.OnClickListener() {
                    // Cancelling only closes the dialog and the game keeps running.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 显示悬浮窗
     *
     * @param position 位置标示
     */
    @Override
    public void showToolBar(int position) {
        // No init check: the integer position is wrapped in an RSDKParam, and when the plugin does
        // not support showToolBar nothing happens.
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "showToolBar", new RSDKParam(position));
        }
    }

    /**
     * 开始推送
     *
     * @param listener 推送回调
     */
    @Override
    public void startPush(@NotNull PushListener listener) {
        // Before init succeeds the listener hears onPushInitFail; otherwise it is stored, and push
        // callback code 1 later delivers onPushInitSuccess.
        if (!checkInitCalled()) {
            PTLog.t("TIPS").e("please call init first!");
            listener.onPushInitFail("please call init first!");
            return;
        }
        this.mPushListener = listener;
        RSDKPush.getInstance().startPush();
    }

    /**
     *新手引导统计
     *
     * @param mAnalyticsInfo 数据实体类
     */
    @Override
    public void tutorialAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("tutorialAnalytics() invoked");
        PTLog.t("PARAM-TUTORIALANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        String game_user_id = mAnalyticsInfo.getGameUserID();
        String zone_id = mAnalyticsInfo.getZoneID();
        // Each failed check is both sent to the debug log with its reason and shown with
        // RSDKChecker.showErrorMessage; the same order as onlineAnalytics applies.
        if (TextUtils.isEmpty(game_user_id)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }
        if (TextUtils.isEmpty(zone_id)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }
        if (!zone_id.matches(RSDKChecker.numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }
        // A successful check is logged once before the event "completed_tutorial" is sent to each
        // analytics plugin.
        DebugLogUtil.logToServer(new DebugLog("新手引导完成统计", "", new Gson().toJson(mAnalyticsInfo)));
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("game_user_id", game_user_id);
        extraParam.put("server_id", zone_id);
        extraParam.put("other", (TextUtils.isEmpty(mAnalyticsInfo.getOther()) ? "" : mAnalyticsInfo.getOther()));
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_tutorial", extraParam);
        }
    }

    /**
     * 新手引导步骤统计
     *
     * @param mAnalyticsInfo
     */
    @Override
    public void tutorialStepAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("tutorialStepAnalytics() invoked");
        PTLog.t("PARAM-TUTORIALSTEPANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        String game_user_id = mAnalyticsInfo.getGameUserID();
        String zone_id = mAnalyticsInfo.getZoneID();
        String step = mAnalyticsInfo.getStep();
        if (TextUtils.isEmpty(game_user_id)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }
        if (TextUtils.isEmpty(zone_id)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：zoneID不能为null或空字符串", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }
        if (!zone_id.matches(RSDKChecker.numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }
        // Besides the user and zone checks, the step must be non-empty and match
        // RSDKChecker.numberPattern, or the event "tutorial_step" is not sent.
        if (TextUtils.isEmpty(step)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：step不能为null或空字符串", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step不能为null或空字符串");
            return;
        }
        if (!step.matches(RSDKChecker.numberPattern)) {
            DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成", new Gson().toJson(mAnalyticsInfo)));
            RSDKChecker.showErrorMessage("新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成");
            return;
        }
        DebugLogUtil.logToServer(new DebugLog("新手引导步数统计", "", new Gson().toJson(mAnalyticsInfo)));
        HashMap<String, String> extraParam = new HashMap<String, String>();
        extraParam.put("game_user_id", game_user_id);
        extraParam.put("server_id", zone_id);
        extraParam.put("step", mAnalyticsInfo.getStep());
        extraParam.put("other", (TextUtils.isEmpty(mAnalyticsInfo.getOther()) ? "" : mAnalyticsInfo.getOther()));
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "tutorial_step", extraParam);
        }
    }

    /**
     * 升级统计
     * @param mAnalyticsInfo
     */
    @Override
    public void updateAnalytics(@NotNull AnalyticsInfo mAnalyticsInfo) {
        PTLog.t("PROCEDURE").d("updateAnalytics() invoked");
        PTLog.t("PARAM-UPDATEANALYTICS").json(new Gson().toJson(mAnalyticsInfo));
        // Same validation and map as loginAnalytics, labelled "升级", sent under the event
        // "user_update".
        if (!RSDKChecker.checkUserAnalyticsData(mAnalyticsInfo, "升级")) return;
        HashMap<String, String> extraParam = formatUserAnalticsDataToMap(mAnalyticsInfo);
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "user_update", extraParam);
        }
    }

    /**
     * 首次收到插件初始化成功时标记初始化完成，补调延迟的生命周期方法并通知应用层
     */
    private void setInitsuccess(String message, final InitListener initlistener) {
        // Four modules can report init success (user 0, IAP 5, share 0, social 0); only the first
        // one reaches this body, and later reports change nothing.
        if (!mInitSuccessed) {
            // The flag must be true before the replays, because onStart and onResume check it
            // through checkInitCalled; otherwise they would only set their markers again and
            // return.
            mInitSuccessed = true;
            // onStart was called before init finished and only left this marker. It is replayed
            // here, then the marker is cleared so it is not replayed again.
            if (RSDKStatus.isNeedCallStart) {
                onStart();
                RSDKStatus.isNeedCallStart = false;
            }
            if (RSDKStatus.isNeedCallResume) {
                onResume();
                RSDKStatus.isNeedCallResume = false;
            }
            // The analytics and social id lists are filled only at this point. Before the first
            // init success the analytics list is empty and the social list unassigned.
            initPluginIdList();
            BootAnalytics();
            // The game's onInitSuccess is posted to the main thread after the lists are filled and
            // the activation events are logged, so the game can call analytics and social methods
            // right away.
            PluginWrapper.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    initlistener.onInitSuccess(message);
                }
            });
        }
    }

    private void BootAnalytics() {
        // Reads the analytics plugin ids from the facade directly and logs "activated_app" with an
        // empty map once to each plugin, once per init success.
        ArrayList<String> pluginIds = RSDKAnalytics.getInstance().getPluginId();
        HashMap<String, String> extraParam = new HashMap<String, String>();
        for (String pluginId : pluginIds) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "activated_app", extraParam);
        }
    }

    /**
     * 设置请求监听器
     */
    private void setListener(final InitListener initlistener) {
        RSDKUser.getInstance().setListener(new RSDKListener() {
            public void onCallBack(final int code, String msg) {
                PTLog.t("USER-CALLBACK").d("[UserPlugin code:" + code + ",msg:" + msg + "]");
                // A null message becomes "", so the listeners below receive a non-null string.
                if (msg == null) msg = "";
                switch (code) {
                    // Code 0 marks the user module's init success and code 1 its failure; a
                    // failure does not clear a success already recorded.
                    case 0:
                        setInitsuccess("UserPlugin InitSuccess", initlistener);
                        break;
                    case 1:
                        initlistener.onInitFail("UserPlugin InitFail");
                        break;
                    case 2: {
                        PTLog.t("USER-CALLBACK").d("登陆成功回调");
                        String pid_prefix;
                        String user_type;
                        String third_userid;
                        String custom_data;
                        String rsdkSign;
                        String rsdk_login_time;
                        try {
                            // optString yields "" for a missing key, so only a message that is not
                            // a JSON object (e.g. "") fails, with onLoginFail("DATA FORM ERROR").
                            JSONObject json = new JSONObject(msg);
                            pid_prefix = json.optString("pid_prefix");
                            mPid = json.optString("pid");
                            mPrefixPid = pid_prefix + mPid;
                            user_type = json.optString("user_type");
                            third_userid = json.optString("third_userid");
                            custom_data = json.optString("custom_data");
                            rsdkSign = json.optString("rsdk_sign");
                            rsdk_login_time = json.optString("rsdk_login_time");
                        } catch (Exception e) {
                            PTLog.t("TIPS").e(msg);
                            mLoginListener.onLoginFail("DATA FORM ERROR");
                            e.printStackTrace();
                            break;
                        }
                        String facebook_uid = null;
                        // The Facebook user id is fetched only when user_type is "2" and the login
                        // plugin supports getFacebookUserID; otherwise it is passed to UserInfo as
                        // null.
                        if ("2".equals(user_type) && !TextUtils.isEmpty(mCurrentLoginPluginId) && RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "getFacebookUserID")) {
                            facebook_uid = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "getFacebookUserID");
                        }
                        // The MD5 is taken of the plain pid, not of the prefixed one.
                        String md5_Pid = MD5Util.md5(mPid);
                        UserInfo userinfo = new UserInfo(mPrefixPid, user_type, facebook_uid, pid_prefix, mPid, third_userid, custom_data, md5_Pid, rsdkSign, rsdk_login_time);
                        mLoginListener.onLoginSuccess(userinfo);
                        break;
                    }
                    case 5:
                        mLoginListener.onLoginFail(msg);
                        break;
                    case 6:
                        mLoginListener.onLoginCancel(msg);
                        break;
                    // Codes 7 and 15 both count as account-switch success, and 8 and 16 as
                    // failure.
                    case 7:
                    case 15:
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    case 8:
                    case 16:
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    // Code 12 is the plugin's exit confirmation: the exit listener is told
                    // onSdkExit and the process ends with System.exit(0).
                    case 12:
                        mExitListener.onSdkExit();
                        System.exit(0);
                        break;
                    // Codes 22, 32 and 34 report bind success, failure and cancel to the listener
                    // stored by bindAccount.
                    case 32:
                        mBindAccountListener.onBindFail(msg);
                        break;
                    case 22:
                        mBindAccountListener.onBindSuccess(msg);
                        break;
                    case 34:
                        mBindAccountListener.onBindcancel();
                        break;
                    case 35:
                        mLoginListener.onAntiAddictionQueryNoCertification(msg);
                        break;
                    case 36:
                        mLoginListener.onAntiAddictionQueryAdult(msg);
                        break;
                    case 37:
                        mLoginListener.onAntiAddictionQueryNoAdult(msg);
                        break;
                    // Any other code goes to onCustomFunctionCallbak with the code turned into a
                    // string, e.g. code 40 becomes "40".
                    default:
                        mLoginListener.onCustomFunctionCallbak("" + code, msg);
                        break;
                }
            }
        });
        RSDKIAP.getInstance().setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                PTLog.t("IAP-CALLBACK").d("[IAPPlugin code:" + code + ",msg:" + msg + "]");
                // IAP codes: 0 pay success, 2 cancel, 5 and 6 the IAP module's init success and
                // failure, and every other code a pay failure.
                switch (code) {
                    case 0:
                        mPayListener.onPaySuccess("pay success");
                        break;
                    case 2:
                        mPayListener.onPayCancel("pay cancel");
                        break;
                    case 5:
                        setInitsuccess("IAPPlugin InitSuccess", initlistener);
                        break;
                    case 6:
                        initlistener.onInitFail("IAPPlugin InitFail");
                        break;
                    default:
                        mPayListener.onPayFail("pay cancel");
                        break;
                }
            }
        });

        RSDKPush.getInstance().setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                PTLog.t("PUSH-CALLBACK").d(msg);
                // Only code 1 is handled, and only when startPush has stored a listener; other
                // push codes are just logged.
                switch (code) {
                    case 1:
                        if (mPushListener != null) mPushListener.onPushInitSuccess(msg);
                        break;
                }
            }
        });

        RSDKShare.getInstance().setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                PTLog.t("SHARE-CALLBACK").d("code:" + code + ",message:" + msg);
                // Share code 0 is the module's init success; 1 and 23 report failure and success
                // when share has stored a listener; other codes are ignored.
                switch (code) {
                    case 0:
                        setInitsuccess("Share InitSuccess", initlistener);
                        break;
                    case 1:
                        if (mSharelistener != null) mSharelistener.onShareFail(msg);// 分享失败
                        break;
                    case 23:
                        if (mSharelistener != null) mSharelistener.onShareSuccess(msg);// 分享成功
                        break;
                }
            }
        });

        RSDKSocial.getInstance().setListener(new RSDKListener() {
            public void onCallBack(int code, String msg) {
                PTLog.t("SOCIAL-CALLBACK").d("[Socialplugin code:" + code + ",message:" + msg + "]");
                if (msg == null) msg = "";
                // Social code 0 is the module's init success; 29, 26 and 24 report to the stored
                // info or invite listener when set, and other codes are ignored.
                switch (code) {
                    case 0:
                        setInitsuccess("Social InitSuccess", initlistener);
                        break;
                    case 29:
                        if (mGetMyInfolistener != null) mGetMyInfolistener.onGetMyInfoSuccess(msg);
                        break;
                    case 26:
                        if (mGetFriendsInfolistener != null) mGetFriendsInfolistener.onGetFriendsInfoSuccess(msg);
                        break;
                    case 24:
                        if (mInvitelistener != null) mInvitelistener.onInviteSuccess(msg);
                        break;
                }
            }
        });
    }

    /**
     * 登录确定登录逻辑
     *
     */
    private void loginToRsdk(String customData) {
        // The custom data is stored through UserWrapper before any plugin login starts.
        UserWrapper.setCustomData(customData);
        ArrayList<String> pluginIds = RSDKUser.getInstance().getPluginId();
        // A single user plugin is taken as the login plugin directly, without the customer-service
        // check used in getOnlyUserPluginId.
        if (pluginIds.size() == 1) {
            mCurrentLoginPluginId = pluginIds.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");
        } else {
            multipleLoginToRsdk(pluginIds);
        }
    }

    /**
     * 多个插件时区分客服插件与登录插件
     */
    private void multipleLoginToRsdk(ArrayList<String> pluginIds) {
        ArrayList<String> userPluginIds = new ArrayList<String>();
        // Example: ["A", "CS", "B"] with CS supporting isCustomerServicePlugin records CS for
        // showCustomerService and leaves ["A", "B"]; if several plugins support it, the last one
        // wins.
        for (String pluginId : pluginIds) {
            if (RSDKUser.getInstance().isFunctionSupported(pluginId, "isCustomerServicePlugin")) {
                mCurrentCustomerServicePluginId = pluginId;
            } else {
                userPluginIds.add(pluginId);
            }
        }
        // Exactly one remaining plugin is recorded and logged in by id; with none or several the
        // id-less login is used and mCurrentLoginPluginId is left as it was.
        if (userPluginIds.size() == 1) {
            mCurrentLoginPluginId = userPluginIds.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId, "", "");
        } else {
            RSDKUser.getInstance().login("", "");
        }
    }

    /**
     * No active network counts as unreachable, and any exception while asking ConnectivityManager
     * is logged and also treated as unreachable.
     */
    private boolean networkReachable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo curNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (curNetworkInfo == null) return false;
            return curNetworkInfo.isAvailable();
        } catch (Exception e) {
            PTLog.t("TIPS").e(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取meta-data中的PERMISSIONS_CHECKER，开启时注册权限检查回调
     *
     * @return 是否开启权限检查
     */
    private boolean permissionChecker() {
        try {
            // A missing PERMISSIONS_CHECKER key reads as false; if the package lookup fails, the
            // static flag keeps whatever value it had.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                isOpenPermissionChecker = info.metaData.getBoolean("PERMISSIONS_CHECKER");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("RSDKPlatform", "isOpenPermissionChecker:" + isOpenPermissionChecker);
        // With checking on, only the callback is registered here; init continues when the checker
        // reports success through mPermissionsChecker.
        if (isOpenPermissionChecker) {
            PermissionsChecker.getInstance().setOnClickListener(mContext, mPermissionsChecker);
        }
        return isOpenPermissionChecker;
    }

}
