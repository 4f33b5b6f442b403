package com.peltetra.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.hy.sdk.HYSDK;
import com.peltetra.framework.java.RSDKParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用户插件：通过 GH SDK（HYSDK）启动、登录、注销和选服。
 * 结果以 RSDKPlatform 的用户插件错误码报告：0/1 初始化成功/失败，2 登录成功，5 登录失败，6 登录取消，
 * 7 注销成功，15 在会员中心注销（切换账号）；选服结果为 100 + HYSDK 的回调号（102 检查服务器，103 切换服务器）。
 * 页面的调用来自 WebView 的线程，GH SDK 的界面（提示框等）在主线程打开。
 */
public class UserGH implements InterfaceUser {
    private static final String TAG = "UserGH";
    private static final String PLUGIN_ID = "600001";
    private static final int CODE_CHECK_SERVER = 100 + HYSDK.SDK_CHECK_SERVER;
    private static final int CODE_CHANGE_SERVER = 100 + HYSDK.SDK_CHANGE_SERVER;

    private final Activity mActivity;
    private boolean mStarted;
    private boolean mLoggingIn;
    private String mLoginType = "";

    public UserGH(Context context) {
        mActivity = (Activity) context;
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
                report(CODE_CHECK_SERVER, JSON.toJSONString(server));
            }

            @Override
            public void onSDKChangeServer(Server server) {
                report(CODE_CHANGE_SERVER, JSON.toJSONString(server));
            }
        }));
        // 会话失效时回到登录界面
        BroadcastReceiver sessionInvalid = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "session invalid: " + intent.getStringExtra("msg"));
                login();
            }
        };
        IntentFilter filter = new IntentFilter(HYSDK.SESSION_ID_ACTION);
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
        if (!mStarted) {
            mStarted = state;
            report(state ? 0 : 1, state ? "GH SDK started" : "GH SDK start failed");
        } else if (!state && mLoggingIn) {
            mLoggingIn = false;
            report(6, "login cancel");
        }
    }

    private void onLogin(User user) {
        mLoggingIn = false;
        if (user == null || user.getUserId() == null) {
            report(5, "login fail");
            return;
        }
        mLoginType = user.getLoginType() == 1 ? "2" : "1";
        JSONObject json = new JSONObject();
        try {
            json.put("pid_prefix", Wrapper.getValue("pid_prefix", ""));
            json.put("pid", user.getUserId());
            json.put("user_type", mLoginType);
            json.put("custom_data", UserWrapper.getCustomData());
            json.put("rsdk_sign", user.getToken());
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
                report(7, "logout");
            }
        });
    }

    /**
     * 有此方法即为客服插件（RSDKPlatform 据此区分客服插件与登录插件）
     */
    public void isCustomerServicePlugin() {
    }

    /**
     * 打开客服中心，参数为角色信息（roleId、roleName、level、zoneId）
     */
    public void showFAQs(RSDKParam param) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.cs(mActivity);
            }
        });
    }

    /**
     * 用户类型为 "2"（Facebook 登录）时的 Facebook 用户 id
     */
    public String getFacebookUserID() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return "2".equals(mLoginType) && token != null ? token.getUserId() : "";
    }

    /**
     * 选服列表，参数为 HYSDK.serverList 的键值（userId 等）；结果为 103
     */
    public void serverList(RSDKParam param) {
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

    private static HashMap<String, String> toHashMap(RSDKParam param) {
        Map<String, String> map = param == null ? null : param.getMapValue();
        return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }
}
