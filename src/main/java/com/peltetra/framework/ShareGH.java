/*
 * Shares a link post to Facebook through HYSDK.facebookShare and reports each outcome to
 * ShareWrapper as a share code. The constructor registers a GH SDK callback receiver. Only its
 * start and Facebook-share callbacks act: the start one reports 0 once, on the first successful
 * start, and the share one reports 23 or 1. share builds the content from the JSON in info's
 * "data" on the caller's thread. If that JSON cannot be parsed it reports 1 and stops; otherwise
 * it passes the content to the main thread.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.hy.sdk.HYSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * 分享插件：通过 GH SDK（HYSDK.facebookShare）分享到 Facebook。
 * 结果以 RSDKPlatform 的分享插件错误码报告：0 初始化成功（GH SDK 启动成功时），23 分享成功，1 分享失败或取消。
 * GH SDK 由用户插件 UserGH 启动，本插件只接收其回调。
 */
public class ShareGH implements InterfaceShare {
    private static final String TAG = "ShareGH";
    private static final String PLUGIN_ID = "600004";

    private final Activity mActivity;
    /**
     * Set on the first start that succeeds and never cleared, so a repeated start callback does
     * not report 0 again; a failed start reports nothing here.
     */
    private boolean mStarted;

    public ShareGH(Context context) {
        mActivity = (Activity) context;
        HYSDK.addCallbackReceiver(mActivity, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            @Override
            public void onSDKStart(boolean state) {
                if (state && !mStarted) {
                    mStarted = true;
                    report(0, "GH SDK started");
                }
            }

            @Override
            public void onSDKLogin(User user, Server server) {
            }

            @Override
            public void onSDKMemberCenterLogout() {
            }

            @Override
            public void onSDKPay(boolean state, int point) {
            }

            @Override
            public void onSDKFacebookShare(boolean success) {
                report(success ? 23 : 1, success ? "share success" : "share fail");
            }

            @Override
            public void onSDKCheckServer(GHServer server) {
            }
        }));
    }

    private void report(int code, String msg) {
        ShareWrapper.onShareResult(this, code, msg);
    }

    /**
     * 分享，info 的 data 为 RSDKPlatform 组成的 JSON：caption、description、link、name、picture
     */
    @Override
    public void share(Hashtable<String, String> info) {
        final ShareFacebookContent content = new ShareFacebookContent();
        try {
            JSONObject data = new JSONObject(info.get("data"));
            // The title takes "name" and falls back to "caption" only when "name" is missing;
            // {"caption":"A"} gives "A", but {"name":"","caption":"A"} gives "" and then null.
            content.setTitle(emptyToNull(data.optString("name", data.optString("caption"))));
            content.setDescription(emptyToNull(data.optString("description")));
            content.setLinkUrl(emptyToNull(data.optString("link")));
            content.setImageURL(emptyToNull(data.optString("picture")));
        } catch (JSONException e) {
            Log.e(TAG, "share data: " + info, e);
            // The failure is reported before returning, so the caller still gets a result when
            // "data" is not valid JSON.
            report(1, "share fail");
            return;
        }
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HYSDK.facebookShare(mActivity, content);
            }
        });
    }

    /**
     * Blank values become null, so a field left empty in the JSON is passed to the SDK as unset
     * rather than as "".
     */
    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }
}
