/*
 * Public entry points a game calls for start-up, login, server choice, support and member screens,
 * payments, sharing, event reporting and role saving, plus the shared callback codes. Most screen
 * methods follow one pattern: record the context in GHControler, build a GHPluginCheck whose
 * onSDKCheck opens a plugin activity by class name or builds a plugin helper through the dex class
 * loader, then call show(). The action therefore happens only when the check calls back.
 * addCallbackReceiver registers a CallbackReceiver for local broadcasts on SDK_CALLBACK_ACTION,
 * and the SDK_* codes label results the other SDK classes send with GHUtil.sendCallbackData.
 */
package com.hy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.ex.util.DebugUtil;
import com.gh.sdk.plugin.CheckPurchaseActivityHelper;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.ADJustUtil;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActManager;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HYSDK {

    /**
     * Labels telling a receiver which operation a result belongs to; the other SDK classes pass
     * SDK_PAY, SDK_LOGIN and SDK_HUAWEI_PRODUCT_LIST as the code argument of
     * GHUtil.sendCallbackData, so every value must stay distinct.
     */
    public static final int SDK_START = 0;
    public static final int SDK_LOGIN = 1;
    public static final int SDK_CHECK_SERVER = 2;
    public static final int SDK_CHANGE_SERVER = 3;

    public static final int SDK_MEMBER_CENTER_LOGOUT = 4;
    public static final int SDK_PAY = 5;
    public static final int SDK_FACEBOOK_SHARE = 6;
    public static final int SDK_INTERNATIONAL_PRODUCT_LIST = 7;

    public static final int SDK_OBJECT = 99;
    public static final int SDK_HUAWEI_PRODUCT_LIST = 101;
    public static final int SDK_OPPO_PRODUCT_LIST = 102;


    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_ERROR = 0;

    public static final String SESSION_ID_ACTION = "com.hy.session.action";
    public static final String FIREBASE_MESSAGE_ACTION = "com.hy.firebase.message.action";

    public static final String FIREBASE_TOKEN_ACTION = "com.hy.firebase.token.action";
    public static final String FIREBASE_MESSAGE_VALUE = "remoteMessage";

    public static final String FIREBASE_TOKEN_VALUE = "token";

    public static final String FIREBASE_TOPIC="heyyogame";

    /**
     * Not final, unlike its neighbours: addCallbackReceiver reads it at registration time, so a
     * receiver stays bound to the value in place when it was added even if this is changed later.
     */
    public static String SDK_CALLBACK_ACTION = "com.hy.sdk.callback.action";
    public static final String SDK_CALLBACK_CODE = "callback_code";
    public static final String SDK_CALLBACK_DATA = "callback_data";
    private static final String TAG = "GHSDK";


    /**
     * Registers through LocalBroadcastManager, so only in-process broadcasts on that action reach
     * the receiver; pair each call with removeCallbackReceiver on the same context to stop
     * delivery.
     */
    public static void addCallbackReceiver(Context context, CallbackReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SDK_CALLBACK_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * Any exception from unregistering is printed and swallowed, so the caller never has to guard
     * this call.
     */
    public static void removeCallbackReceiver(Context context, CallbackReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK启动
     *
     * @param context
     */
    public static void start(Activity context) {
        DebugUtil.debugs(context,"ghStart");
        // getSDKVersion returns null on failure, which is logged as "HYSDKVersion:null" rather
        // than throwing.
        GHLog.log(TAG + " HYSDKVersion:" + getSDKVersion());
        // The activity is tracked by ActManager and made the current context before the
        // version-check screen opens; unlike the other entry points this one starts its activity
        // directly, without a GHPluginCheck.
        ActManager.getAppManager().addActivity(context);
        GHControler.getInstance().setCurrentContext(context);
        Intent intent = new Intent(context, GhCheckVersionActivity.class);
        context.startActivity(intent);

    }

    /**
     * 登入
     *
     * @param context
     */
    public static void login(
            final Activity context) {

        GHControler.getInstance().setCurrentContext(context);
        // The login activity is started by class name from onSDKCheck, so nothing opens until
        // GHPluginCheck calls back; show() is what starts the check.
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhSdkLoginActivity");

                    }
                });
        ghPluginCheck.show();

    }


    /**
     * 获取服务器存档
     *
     * @param context
     */
    public static void checkServer(final Context context, final HashMap<String, String> map) {
        // The caller's map is logged under "paramsMap" before any change is made to it.
        GHDebug.debugs(context,"ghCheckServer",new Object[][]{{"paramsMap",map}});
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // Writes into the caller's own HashMap, so after the check the caller's
                        // map holds isControlByGame = "true" and a reused map keeps it for later
                        // calls.
                        map.put("isControlByGame", "true");
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCheckUserServerActivity", map);
                    }
                });
        ghPluginCheck.show();

    }

    /**
     * 切换服务器列表
     *
     * @param context
     */
    public static void serverList(final Context context, final HashMap<String, String> map) {
        GHDebug.debugs(context,"ghServerList",new Object[][]{{"paramsMap",map}});
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // The map is forwarded as given, without the isControlByGame entry that
                        // checkServer adds.
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhServerActivity", map);
                    }
                });
        ghPluginCheck.show();

    }

    /**
     * 客服中心(登入)
     *
     * @param context
     */
    public static void cs(final Context context) {
        GHDebug.debugs(context,"ghCs");
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // Takes no parameters; the support screen gets only the context.
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhCsCenterActivity");
                    }
                });
        ghPluginCheck.show();
    }

    /**
     * 會員中心(登入)
     *
     * @param context
     */
    public static void memberCenter(final Context context) {
        // Same pattern as cs, but no GHDebug entry is written before the check.
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhMemberCenterActivity");
                    }
                });
        ghPluginCheck.show();
    }

    /**
     * Google Billing購買檢查
     *
     * @param context
     */
    public static void checkPurchase(final Context context) {
        GHDebug.debugs(context,"checkPurchase");
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // No activity is opened here: a helper built from the context is passed as
                        // the single Context-typed constructor argument of CheckPurchaseHelper,
                        // loaded through the plugin's dex class loader; the constructed object is
                        // not kept.
                        CheckPurchaseActivityHelper checkPurchaseActivityHelper = new CheckPurchaseActivityHelper(context);
                        GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.util.CheckPurchaseHelper", new Class[]{Context.class}, new Object[]{checkPurchaseActivityHelper});
                    }
                });
        ghPluginCheck.show();

    }

    /**
     * 付款(登入)
     *
     * @param context
     * @param map
     */
    public static void pay(
            final Context context,final HashMap<String, String> map) {
        GHDebug.debugs(context,"ghPay",new Object[][]{{"paramsMap",map}});
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // The map reaches GhPayActivity unchanged, so its keys must be those that
                        // activity reads.
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhPayActivity", map);
                    }
                });
        ghPluginCheck.show();
    }

    /**
     * 單次付款(登入)
     *
     * @param context
     */
    public static void singlePay(
            final Context context,final HashMap<String, String> map) {
        GHDebug.debugs(context,"ghSinglePay",new Object[][]{{"paramsMap",map}});
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // Differs from pay only in the activity class started; both forward the
                        // caller's map as given.
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GoogleSingleBillingActivity", map);
                    }
                });
        ghPluginCheck.show();
    }

    /**
     * Facebook分享
     *
     * @param context
     * @param ghShareFacebookContent
     */
    public static void facebookShare(final Context context, final ShareFacebookContent ghShareFacebookContent) {
        GHDebug.debugs(context,"ghFacebookShare",new Object[][]{{"GHShareFacebookContent",ghShareFacebookContent}});
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // The content object is not passed directly; GHUtil.toExtraJson converts
                        // it first and the result is handed to the activity.
                        GHPluginActivityHelper.startActivity(context, "com.gh.platform.activity.GhFacebookShareActivity", GHUtil.toExtraJson(ghShareFacebookContent));
                    }
                });
        ghPluginCheck.show();
    }

    /**
     * 依類名開啟插件Activity(登入)
     *
     * @param context
     * @param className
     * @param map
     */
    public static void object(
            final Context context, final String className,final HashMap<String, String> map) {
        GHDebug.debugs(context,"ghObject",new Object[]{"className",className},new Object[]{"paramsMap",map});
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // Generic form of the screen methods above: the caller supplies the full
                        // class name the others hard-code, and the map is forwarded unchanged.
                        GHPluginActivityHelper.startActivity(context,className, map);
                    }
                });
        ghPluginCheck.show();
    }

    /**
     * logout
     *
     * @param context
     */
    public static void logout(final Context context) {
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // Logout runs through GHControler instead of opening an activity, but
                        // still waits for the check callback.
                        GHControler.getInstance().Logout(context);
                    }
                });
        ghPluginCheck.show();

    }

    /**
     * 事件上報；eventName可帶":"分隔的Adjust事件token
     *
     * @param context
     * @param eventName
     * @param eventValue
     *
     */

    public static void event(
            final Activity context, String eventName, Map<String, Object> eventValue) {
        GHDebug.debug(context,"event","傳入的eventname:"+eventName);
        // Text before the first ':' is the event type every tracker receives; e.g. "buy:tk1" gives
        // eventType "buy" and token "tk1", while "buy" alone gives eventType "buy" and no
        // ADJustUtil call. A null eventName throws here.
        String eventType = eventName.split(":")[0];
        GHDebug.debugs(context,"event",new Object[]{"eventType",eventType},new Object[]{"mapEvent",eventValue});
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("activity", context);
        mapParams.put("event", eventType);
        mapParams.put("mapEvent", eventValue);
        // The same type and values go to three sinks in order: GHControler.handlerAD with code 6
        // and a map of activity, event and mapEvent, then ADUtil.afEvent, then
        // ADUtil.firebaseEvents.
        GHControler.getInstance().handlerAD(context, 6, mapParams);
        ADUtil.getADUtil(context).afEvent(context, eventType, eventValue);

        ADUtil.firebaseEvents(context,eventType,eventValue);
        // Only the second segment is used as the token; "a:b:c" sends "b" and drops "c".
        if (eventName.split(":").length > 1) {
            ADJustUtil.getInstance().event(context, eventName.split(":")[1], eventValue);
        }
    }


    /**
     * 通關事件
     *
     * @param context
     * @param roleId
     * @param level
     * @param roleName
     */
    public static void eventTutorialCompletionEvent(Activity context, String roleId, String level, String roleName) {
        // The name has no ':', so only eventType "af_tutorial_completion" is reported and
        // ADJustUtil is not called; level, role id and role name travel in the value map.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        eventValue.put("af_roleid", roleId);
        eventValue.put("af_roleName", roleName);
        HYSDK.event(context, "af_tutorial_completion", eventValue);
    }

    /**
     * 等級事件
     *
     * @param context
     * @param roleId
     * @param level
     */
    public static void eventLevelAchievedEvent(Activity context, String roleId, String level) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        eventValue.put("af_roleid", roleId);
        // The level becomes part of the event name, e.g. level "10" reports
        // "af_level_achieved_10"; a level containing ':' would be split by event into type and
        // token.
        HYSDK.event(context, "af_level_achieved_" + level, eventValue);
    }

    /**
     * 多國家商品列表
     *
     * @param context
     */
    public static void getInternationalProductList(
            final Context context) {
        GHControler.getInstance().setCurrentContext(context);
        GHPluginCheck ghPluginCheck =
                new GHPluginCheck(context, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        // Like checkPurchase this builds a plugin helper instead of opening an
                        // activity, but also passes GHControler.objHandler as the Handler
                        // argument, so the helper can post back through that handler; nothing is
                        // returned here.
                        CheckPurchaseActivityHelper checkPurchaseActivityHelper = new CheckPurchaseActivityHelper(context);
                        GHPluginReflect.loadClassCtor(GHPluginLoader.getInstance().getDexClassLoader(), "com.gh.platform.util.PriceInternationalizationHelper", new Class[]{Context.class, Handler.class}, new Object[]{checkPurchaseActivityHelper, GHControler.getInstance().objHandler});
                    }
                });
        ghPluginCheck.show();

    }


    /**
     * Instantiates SDKVersionUtil reflectively and returns the last field getDeclaredFields lists,
     * cast to String; any failure, such as an absent class, no usable no-arg constructor, an
     * inaccessible or non-String field or an empty field array, is printed and null is returned.
     */
    public static String getSDKVersion() {
        String sdkVersion = null;
        try {
            Class<?> c = Class.forName("com.gh.sdk.util.SDKVersionUtil");
            Object object = c.newInstance();
            Field[] fields = c.getDeclaredFields();
            // Which field is read depends only on its position in the returned array, not on its
            // name.
            Field versionField = fields[fields.length - 1];
            sdkVersion = (String) versionField.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    /**
     * 新增角色名
     *
     * @param context
     * @param roleId
     * @param roleName
     */
    public static void newRoleName(
            Activity context, String roleId, String roleName) {
        // Saves the role with level fixed at "1" and code 7; saveRoleName passes the caller's
        // level and code 8 instead.
        GHControler
                .getInstance()
                .ghSaveRoleInfo(
                        context, roleId, roleName, "1",
                        7);
    }

    /**
     * 角色名保存
     *
     * @param context
     * @param roleId
     * @param roleName
     * @param level
     */

    public static void saveRoleName(
            Activity context, String roleId, String roleName, String level) {
        GHControler
                .getInstance()
                .ghSaveRoleInfo(
                        context, roleId, roleName, level,
                        8);
    }

    public static void showTips(final Activity context, String tips, GHTip.SingleListener singleListener) {

        // One-button dialog whose button is set by the name "gh_ok"; the caller hears of the
        // result only through singleListener.
        new GHTip(context)
                .setMessage(tips)
                .setOnSingleListenerName(
                        "gh_ok", singleListener)
                .show();

    }

}
