/*
 * Fetches the game's SDK configuration. getConfig builds a signed form and sends it through
 * jsonRequest with no loading view. jsonRequestHandle then copies the returned fields into the
 * config preferences. If the code is not a success or data is missing, nothing is written, so the
 * values saved earlier stay in use.
 */
package com.gh.sdk.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 启动时取游戏的 SDK 配置（登录方式、隐私条款、公告地址、Adjust 事件 token 等），存入 GHConfigSharedPreferences；
 * 取不到时沿用已存的配置
 */
public class ConfigAction extends GHBaseAction {

    /**
     * This request type tags the request and comes back to jsonRequestHandle.
     */
    public static final int GET_CONFIG = 1009;
    private static final String CONFIG_URL = "http://data.playhub.example/mobile/get/config";
    private static final String SDK_VERSION = "1";

    public ConfigAction(Context context) {
        super(context);
    }

    public void getConfig(GHResInfo resInfo) {
        String timestamp = GHTimeUtil.getTimestamp();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("gamecode", resInfo.getGameCode());
        bodyMap.put("sdkVersion", SDK_VERSION);
        bodyMap.put("version", resInfo.getPluginVersionCode());
        bodyMap.put("platform", resInfo.getPlatform());
        bodyMap.put("comefrom", "android");
        bodyMap.put("timestamp", timestamp);
        // The signature is the MD5 of sdkVersion, version, gamecode, platform, "android", the
        // timestamp and the login key, joined without separators in that order. This is not the
        // order in which the map's entries are put.
        bodyMap.put("signature", MD5.getMD5(SDK_VERSION + resInfo.getPluginVersionCode() + resInfo.getGameCode()
                + resInfo.getPlatform() + "android" + timestamp + GHConfig.LOGIN_KEY));
        GHPostBean bean = new GHPostBean(CONFIG_URL, GET_CONFIG, bodyMap);
        // requestFailed is empty, so a failed request leaves the stored config untouched.
        bean.setShowLoading(false);
        bean.setHandlerError(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject rsjson, int requestType, int rsCode, GHPostBean bean) {
        JSONObject data = rsjson.optJSONObject("data");
        if (rsCode != SUCCESS_CODE || data == null) {
            return;
        }
        // Each opt call returns a default (0, false or an empty string) when its key is absent,
        // and that default overwrites the stored value.
        GHConfigSharedPreferences config = GHLib.getInstance().getConfigSP(context);
        config.setIsShowFb(data.optInt("isShowFb"));
        config.setLoginGoogleShow(data.optBoolean("loginGoogleShow"));
        config.setGoogleClientId(data.optString("serverClientId"));
        config.setPrivacyShow(data.optBoolean("privacyShow"));
        config.setNoticeUrl(data.optString("noticeUrl"));
        config.setSdkVersion(data.optInt("sdkVersion"));
        // 游戏的 Adjust 事件 token（登录、支付、角色），没有时不报 Adjust
        JSONObject adjustKey = data.optJSONObject("adjustKey");
        // The Adjust key is stored as JSON text only when present; a response without adjustKey
        // keeps whatever was saved before.
        if (adjustKey != null) {
            new SharedPreferencesUtil(context).setAdjustKey(adjustKey.toString());
        }
    }

    @Override
    public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
    }
}
