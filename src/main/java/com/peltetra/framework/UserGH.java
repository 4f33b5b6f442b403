/*
 * Drives GH SDK login and server selection and also acts as the social plugin, turning each SDK
 * callback into a numbered result for UserWrapper or SocialWrapper. The constructor registers the
 * SDK callback receiver and a session-invalid broadcast receiver, then calls HYSDK.start last. The
 * fields are shared between calls and callbacks. login sets mLoggingIn so that a later SDK close
 * reads as a cancel, and a login result sets mLoginType for getFacebookUserID. openFacebookScreen
 * records the open page so onFacebookResult can route its result. Calls that open SDK UI are
 * posted to the main thread, with their arguments copied first.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHSDKCheckListener;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHResultCode;
import com.hy.sdk.HYSDK;
import com.peltetra.framework.java.RSDKParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用户插件：通过 GH SDK（HYSDK）启动、登录、注销和选服。
 * 结果以 RSDKPlatform 的用户插件错误码报告：0/1 初始化成功/失败，2 登录成功，5 登录失败，6 登录取消，
 * 7 注销成功，15 在会员中心注销（切换账号）；选服结果为 100 + HYSDK 的回调号（102 检查服务器，103 切换服务器）。
 * 同时是社交插件（见下方社交部分）。页面的调用来自 WebView 的线程，GH SDK 的界面（提示框等）在主线程打开。
 */
public class UserGH implements InterfaceUser, InterfaceSocial {
    private static final String TAG = "UserGH";
    private static final String PLUGIN_ID = "600001";
    /**
     * Server callbacks are reported as 100 plus the HYSDK callback number, which keeps them apart
     * from the 0 to 15 user codes.
     */
    private static final int CODE_CHECK_SERVER = 100 + HYSDK.SDK_CHECK_SERVER;
    private static final int CODE_CHANGE_SERVER = 100 + HYSDK.SDK_CHANGE_SERVER;

    private final Activity mActivity;
    private boolean mStarted;
    /**
     * True from login until a login result or a start(false) callback; it lets onStart tell a
     * closed login UI apart from a general SDK shutdown.
     */
    private boolean mLoggingIn;
    /**
     * Empty until a successful login, then "2" or "1"; getFacebookUserID reads it.
     */
    private String mLoginType = "";
    /** 当前打开的 Facebook 页面的结果码（GHResultCode），0 为没有 */
    private int mFacebookScreen;

    public UserGH(Context context) {
        mActivity = (Activity) context;
        // Registered before HYSDK.start at the end of the constructor, so a listener is already in
        // place when the start result comes back.
        HYSDK.addCallbackReceiver(mActivity, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            @Override
            public void onSDKStart(boolean state) {
                onStart(state);
            }

            @Override
            public void onSDKLogin(User user, Server server) {
                onLogin(user);
            }

            @Override
            public void onSDKMemberCenterLogout() {
                report(15, "member center logout");
            }

            @Override
            public void onSDKPay(boolean state, int point) {
            }

            @Override
            public void onSDKFacebookShare(boolean success) {
            }

            @Override
            public void onSDKCheckServer(GHServer server) {
                // The server object is serialized with fastjson and sent as the message under code
                // 102.
                report(CODE_CHECK_SERVER, JSON.toJSONString(server));
            }

            @Override
            public void onSDKChangeServer(Server server) {
                report(CODE_CHANGE_SERVER, JSON.toJSONString(server));
            }

            @Override
            public void onSDKObject(String data) {
                // Results of the Facebook pages opened by openFacebookScreen arrive here.
                onFacebookResult(data);
            }
        }));
        // 会话失效时回到登录界面
        BroadcastReceiver sessionInvalid = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "session invalid: " + intent.getStringExtra("msg"));
                // An invalid session sends the user back through login(), which also sets
                // mLoggingIn, so closing that login UI is reported as a cancel.
                login();
            }
        };
        IntentFilter filter = new IntentFilter(HYSDK.SESSION_ID_ACTION);
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(sessionInvalid, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(sessionInvalid, filter);
        }
        HYSDK.start(mActivity);
    }

    /**
     * 启动结果：首次为初始化结果；之后 SDK 关闭（如在选服页退出）时，正在登录则为登录取消
     */
    private void onStart(boolean state) {
        // The first callback decides init, but mStarted copies its state. After start(false)
        // reports 1, a later start(true) still reports 0.
        if (!mStarted) {
            mStarted = state;
            report(state ? 0 : 1, state ? "GH SDK started" : "GH SDK start failed");
        } else if (!state && mLoggingIn) {
            mLoggingIn = false;
            report(6, "login cancel");
        }
    }

    private void onLogin(User user) {
        // Cleared before any check, so an SDK close that follows a login result is not also
        // reported as a cancel.
        mLoggingIn = false;
        if (user == null || user.getUserId() == null) {
            report(5, "login fail");
            return;
        }
        // Login type 1 maps to user type "2", and any other type maps to "1".
        mLoginType = user.getLoginType() == 1 ? "2" : "1";
        JSONObject json = new JSONObject();
        try {
            // Taken from the developer config, or "" when the key is absent.
            json.put("pid_prefix", Wrapper.getValue("pid_prefix", ""));
            json.put("pid", user.getUserId());
            json.put("user_type", mLoginType);
            json.put("custom_data", UserWrapper.getCustomData());
            json.put("rsdk_sign", user.getToken());
            // Seconds since the epoch as a string; the milliseconds are truncated, so 5,999 ms
            // becomes "5".
            json.put("rsdk_login_time", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
        } catch (JSONException e) {
            report(5, e.getMessage());
            return;
        }
        report(2, json.toString());
    }

    private void report(final int code, final String msg) {
        UserWrapper.onActionResult(this, code, msg);
    }

    @Override
    public void login() {
        // Set before posting, so a close that arrives while the login UI is pending is counted as
        // a cancel.
        mLoggingIn = true;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.login(mActivity);
            }
        });
    }

    /**
     * 注销：清除免登录状态并退出 Facebook，报告 7
     */
    public void logout() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.logout(mActivity);
                // Reported on the main thread after HYSDK.logout returns, and not on a separate
                // SDK callback.
                report(7, "logout");
            }
        });
    }

    /**
     * 打开会员中心；在会员中心注销时报告 15
     */
    public void memberCenter() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.memberCenter(mActivity);
            }
        });
    }

    /**
     * 用户类型为 "2"（Facebook 登录）时的 Facebook 用户 id
     */
    public String getFacebookUserID() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Returns "" unless the last login set type "2" and a Facebook access token exists.
        return "2".equals(mLoginType) && token != null ? token.getUserId() : "";
    }

    /**
     * 选服列表，参数为 HYSDK.serverList 的键值（userId 等）；结果为 103
     */
    public void serverList(RSDKParam param) {
        // Copied on the calling thread, so the runnable uses the values as they were at call time.
        final HashMap<String, String> map = toHashMap(param);
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.serverList(mActivity, map);
            }
        });
    }

    /**
     * 检查游戏指定的服务器，参数为 userId、serverCode；结果为 102
     */
    public void checkServer(RSDKParam param) {
        final HashMap<String, String> map = toHashMap(param);
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.checkServer(mActivity, map);
            }
        });
    }

    /**
     * 游戏角色信息（RSDKPlatform.setGameUserInfo）：isNew 为 "1" 时为新角色（HYSDK.newRoleName），
     * 否则保存角色与等级（HYSDK.saveRoleName）；角色由 GHLib 保存并发出角色事件
     */
    public void setGameUserInfo(final GameUserInfo info) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(info.isNew)) {
                    HYSDK.newRoleName(mActivity, info.gameUserID, info.gameUserName);
                } else {
                    HYSDK.saveRoleName(mActivity, info.gameUserID, info.gameUserName, info.level);
                }
            }
        });
    }

    /**
     * 事件上报（HYSDK.event），参数 eventName（可带 ":Adjust token"），其余键值为事件参数
     */
    public void event(RSDKParam param) {
        final HashMap<String, String> map = toHashMap(param);
        // The name is removed so it is not sent again as a parameter; {eventName:"lv", a:"1"}
        // sends "lv" with {a:"1"}, and a missing key gives a null name.
        final String eventName = map.remove("eventName");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The values are copied into a map with Object values, which is the type
                // HYSDK.event takes.
                HYSDK.event(mActivity, eventName, new HashMap<String, Object>(map));
            }
        });
    }

    /**
     * 通关事件，参数 roleId、level、roleName
     */
    public void eventTutorialCompletionEvent(RSDKParam param) {
        final HashMap<String, String> map = toHashMap(param);
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Keys missing from the param are passed as null.
                HYSDK.eventTutorialCompletionEvent(mActivity, map.get("roleId"), map.get("level"), map.get("roleName"));
            }
        });
    }

    /**
     * 等级事件，参数 roleId、level
     */
    public void eventLevelAchievedEvent(RSDKParam param) {
        final HashMap<String, String> map = toHashMap(param);
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.eventLevelAchievedEvent(mActivity, map.get("roleId"), map.get("level"));
            }
        });
    }

    /**
     * GH SDK 版本
     */
    public String getSDKVersion() {
        return HYSDK.getSDKVersion();
    }

    /**
     * 显示提示框，参数 tips 为提示文字
     */
    public void showTips(RSDKParam param) {
        // Null when the param has no "tips" key.
        final String tips = toHashMap(param).get("tips");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.showTips(mActivity, tips, null);
            }
        });
    }

    /**
     * Returns a fresh, mutable copy. It is empty when the param or its map is null, so callers may
     * remove keys, and later changes to the param do not reach posted runnables.
     */
    private static HashMap<String, String> toHashMap(RSDKParam param) {
        Map<String, String> map = param == null ? null : param.getMapValue();
        return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
    }

    // ---- 社交：RSDKPlatform 以登录插件的 id 调用社交插件，故本插件同时是社交插件（InterfaceSocial）。
    // 邀请好友、应用邀请、应用请求打开 GH SDK 的 Facebook 页面，页面结果（14/15/16）经 HYSDK 回调 99 返回：
    // 邀请好友报告社交码 24（成功）或 25（失败），应用邀请、应用请求以用户码 115、116 报告结果 JSON。
    // 自己的信息、好友信息查询 Facebook Graph，报告社交码 29、26，失败为 30、27。

    /**
     * 邀请好友（RSDKPlatform.invite），info 的 data 为 {"message": ...}；标题为应用名称，好友由用户在 Facebook 中选择
     */
    @Override
    public void inviteFriend(Hashtable<String, String> info) {
        String message;
        try {
            // Missing or unparsable data leaves the message null instead of failing the invite.
            message = new JSONObject(info.get("data")).getString("message");
        } catch (JSONException e) {
            message = null;
        }
        // The dialog title is the app's label from the package manager.
        String title = mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString();
        openFacebookScreen(GHResultCode.FACEBOOK_INVITE, "com.gh.platform.activity.GhFacebookInviteFriendsActivity",
                JSON.toJSONString(new FacebookInviteFrisContent(title, message, null)));
    }

    /**
     * Facebook 应用邀请，参数 appLinkUrl、previewImageUrl、promotionDetailsMsg、promotionDetailsCode；结果为 115
     */
    public void appInvite(RSDKParam param) {
        HashMap<String, String> map = toHashMap(param);
        openFacebookScreen(GHResultCode.FACEBOOK_APP_INVITE, "com.gh.platform.activity.GhFacebookAppInviteActivity",
                JSON.toJSONString(new FacebookAppInviteContent(map.get("appLinkUrl"), map.get("previewImageUrl"),
                        map.get("promotionDetailsMsg"), map.get("promotionDetailsCode"))));
    }

    /**
     * 收到的 Facebook 应用请求（发送者列表）；结果为 116
     */
    public void getAppRequests() {
        openFacebookScreen(GHResultCode.FACEBOOK_GET_APPREQUESTS, "com.gh.platform.activity.GhFacebookGetAppRequestsActivity", null);
    }

    /**
     * 这些页面读取 JSON 字符串参数（HYSDK.object 传的是键值表），故与 HYSDK.facebookShare 一样在插件检查后直接打开
     */
    private void openFacebookScreen(final int screen, final String className, final String json) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread before the page opens. A second open replaces it, so only
                // the latest page's result is routed.
                mFacebookScreen = screen;
                // The SDK context is set first; the page starts only when GHPluginCheck calls
                // onSDKCheck.
                GHControler.getInstance().setCurrentContext(mActivity);
                new GHPluginCheck(mActivity, new GHSDKCheckListener() {
                    @Override
                    public void onSDKCheck() {
                        GHPluginActivityHelper.startActivity(mActivity, className, json);
                    }
                }).show();
            }
        });
    }

    private void onFacebookResult(String data) {
        // Read and reset in one step, so each result is handled once. A result with no open page
        // (0) or an unrecognized page is dropped.
        int screen = mFacebookScreen;
        mFacebookScreen = 0;
        if (screen == GHResultCode.FACEBOOK_INVITE) {
            // Codes 200 to 202 count as success: 201 reports 24, and 400 reports 25.
            int code = JSON.parseObject(data).getIntValue("code");
            SocialWrapper.onSocialResult(this, code >= 200 && code <= 202 ? 24 : 25, data);
        } else if (screen == GHResultCode.FACEBOOK_APP_INVITE || screen == GHResultCode.FACEBOOK_GET_APPREQUESTS) {
            // The page's result code plus 100, sent with the raw data through the user channel.
            report(100 + screen, data);
        }
    }

    /**
     * 自己的 Facebook 信息，参数为 JSON {"fields": ...}；结果为 29，失败为 30
     */
    public void getMyInfo(RSDKParam param) {
        graph("/me", param, 29, 30);
    }

    /**
     * Facebook 好友信息（好友列表 JSON 数组），参数为 JSON {"fields": ...}；结果为 26，失败为 27
     */
    public void getFriendsInfo(RSDKParam param) {
        graph("/me/friends", param, 26, 27);
    }

    private void graph(final String path, RSDKParam param, final int success, final int fail) {
        Bundle parameters = new Bundle();
        String text = param == null ? null : param.getStringValue();
        try {
            // Text that is not JSON logs a warning, and the request is then sent without fields.
            if (text != null && new JSONObject(text).has("fields")) {
                parameters.putString("fields", new JSONObject(text).getString("fields"));
            }
        } catch (JSONException e) {
            Log.w(TAG, "graph " + path + ": no fields in " + text);
        }
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), path, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    SocialWrapper.onSocialResult(UserGH.this, fail, response.getError().getErrorMessage());
                } else if ("/me/friends".equals(path)) {
                    SocialWrapper.onSocialResult(UserGH.this, success, String.valueOf(response.getJSONObject().optJSONArray("data")));
                } else {
                    SocialWrapper.onSocialResult(UserGH.this, success, response.getJSONObject().toString());
                }
            }
        });
        request.setParameters(parameters);
        // Runs in the background; success or failure arrives in the callback above.
        request.executeAsync();
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }
}
