/*
 * Runs SDK start-up in a transparent activity. It loads the plugin, then requests the config with
 * itself as observer. When the action notifies, it initialises the plugin and ads, reports "1" to
 * the game and finishes. If loading fails, a tip is shown whose button reports "0" and finishes.
 */
package com.gh.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.gh.sdk.GHLib;
import com.gh.sdk.action.ConfigAction;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.hy.sdk.HYSDK;

import java.util.Observable;
import java.util.Observer;

/**
 * SDK 启动页（HYSDK.start 打开）：检查并加载插件版本、取游戏的 SDK 配置、初始化插件（GHControler.initPlugin）
 * 与广告（GHControler.initAD），成功回调游戏 SDK_START "1"，失败回调 "0"。
 */
public class GhCheckVersionActivity extends Activity implements Observer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is set before super.onCreate runs.
        GHLib.getInstance().setLanguage(this, getResources());
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        checkVersion();
    }

    private void checkVersion() {
        int errorCode = GHPluginLoader.getInstance().load(this);
        // Any non-zero code from load means an error, and the config is then never requested.
        if (errorCode != 0) {
            showError(errorCode);
            return;
        }
        ConfigAction configAction = new ConfigAction(this);
        configAction.addObserver(this);
        // Because the activity observes the action, update is the next step once the request
        // answers.
        configAction.getConfig(GHPluginLoader.getInstance().getResInfo(this));
    }

    /**
     * 配置取到或没取到（沿用已存的配置）之后初始化插件
     */
    @Override
    public void update(Observable observable, Object data) {
        // 初始化失败时 initPlugin 自己提示错误，确认后回调 "0" 并关闭本页
        if (!GHControler.getInstance().initPlugin(this)) {
            // The loaded flag is cleared after a failed init, and the activity is left open.
            GHPluginLoader.getInstance().setLoaded(false);
            return;
        }
        Context current = GHControler.getInstance().getCurrentContext();
        // Ads get the controller's current context if it is an activity; otherwise they get this
        // activity, which finishes right after.
        GHControler.getInstance().initAD(current instanceof Activity ? (Activity) current : this);
        GHUtil.sendCallbackData(this, HYSDK.SDK_START, "1");
        finish();
    }

    private void showError(int errorCode) {
        String errMsg = "sdk error code:" + errorCode;
        String okStr = "ok";
        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(this);
        if (resInfo != null) {
            // When resource info exists, the message is the localized error prefix followed by the
            // code, and the button uses the localized OK text.
            errMsg = resInfo.getGHSdkError() + errorCode;
            okStr = resInfo.getGHOk();
        }
        new GHTip(this).setMessage(errMsg).setOnSingleListener(okStr, new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                GHUtil.sendCallbackData(GhCheckVersionActivity.this, HYSDK.SDK_START, "0");
                finish();
            }
        }).show();
    }
}
