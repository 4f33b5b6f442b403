/*
 * Sends each DebugLog record as a form POST of app_key, action, error and data to the
 * debug_log_url in the developer info, and logs the reply or failure under the DEBUGLOG tag. init
 * must run first: until it stores a context, or while no URL is configured, logToServer does
 * nothing.
 */
package com.peltetra.Util;

import android.content.Context;
import android.text.TextUtils;

import com.peltetra.framework.Wrapper;
import com.welrano.utils.PTLog;
import com.welrano.utils.PTNetworkUtil;
import com.welrano.utils.network.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 调试日志上报：开发者配置了 debug_log_url 时，每条记录 POST 一次到该地址
 */
public class DebugLogUtil {
    private static Context mContext;
    private static String mAppKey = "";

    public static void init(Context context, String appKey, String appSecret, String privateKey) {
        mContext = context;
        mAppKey = appKey;
    }

    public static void logToServer(DebugLog log) {
        String url = Wrapper.getDeveloperInfo().get("debug_log_url");
        // The URL is read on each call, so configuring it later takes effect on the next record.
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", mAppKey);
        params.put("action", log.getAction());
        params.put("error", log.getError());
        params.put("data", log.getData());
        // Each record is its own request; the reply is only logged, and the caller gets no result.
        PTNetworkUtil.init(mContext).URL(url).POST(params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                PTLog.t("DEBUGLOG").d(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                PTLog.t("DEBUGLOG").e(errorMsg);
            }
        });
    }
}
