/*
 * Gates plugin use on GHPluginLoader's loaded flag: show either calls the listener at once or
 * builds a tip dialog whose message and button text come from the saved GHResInfo when there is
 * one. A null listener makes the loaded case do nothing.
 */
package com.gh.sdk.plugin;

import android.content.Context;

import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.PluginLoadingErrorCode;
import com.gh.sdk.util.dto.GHResInfo;
import com.hy.sdk.HYSDK;

/**
 * 调用插件前的检查：插件已由 HYSDK.start 加载时回调 onSDKCheck；
 * 否则提示错误码，确认后回调游戏 SDK_START 失败（"0"）。
 */
public class GHPluginCheck {

    private Context context;
    private GHSDKCheckListener listener;

    public GHPluginCheck(Context context, GHSDKCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        if (GHPluginLoader.getInstance().isLoaded()) {
            if (listener != null) {
                listener.onSDKCheck();
            }
            return;
        }
        // Without saved resource info the dialog falls back to fixed English text: the message
        // "sdk error code:" followed by the code, and an "ok" button.
        int code = PluginLoadingErrorCode.PLUGIN_NOT_LOADED;
        String errMsg = "sdk error code:" + code;
        String okStr = "ok";
        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(context);
        if (resInfo != null) {
            errMsg = resInfo.getGHSdkError() + code;
            okStr = resInfo.getGHOk();
        }
        new GHTip(context).setMessage(errMsg).setOnSingleListener(okStr, new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                // The start failure is sent only when the user taps the button, not when the
                // dialog appears.
                GHUtil.sendCallbackData(context, HYSDK.SDK_START, "0");
            }
        }).show();
    }
}
