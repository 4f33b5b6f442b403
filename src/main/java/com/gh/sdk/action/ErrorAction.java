/*
 * Reports an SDK error to the error log service. sendHttpError fills the given body with the error
 * code, log, package, language and, when resource info exists, the game fields. It then posts the
 * body with no loading view and no error handling. Both the response and any failure are ignored.
 */
package com.gh.sdk.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.sdk.GHLib;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.dto.GHResInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 上报 SDK 错误（如插件加载失败）到错误日志服务
 */
public class ErrorAction extends GHBaseAction {

    private static final String ERROR_LOG_URL = "http://errorlog.playlog.example/errorlog/sd";

    public ErrorAction(Context context) {
        super(context);
    }

    /**
     * @param body     requestType 为错误码（PluginLoadingErrorCode）
     * @param errorLog 错误内容（异常堆栈）
     */
    public void sendHttpError(GHHttpBody body, String errorLog) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // The body's request type serves as the error code and is sent as text.
        bodyMap.put("errorCode", "" + body.getRequestType());
        bodyMap.put("errorLog", errorLog);
        bodyMap.put("packageName", context.getPackageName());
        bodyMap.put("language", GHLib.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(context);
        // When no resource info is available, the gamecode, platform and version fields are left
        // out.
        if (resInfo != null) {
            bodyMap.put("gamecode", resInfo.getGameCode());
            bodyMap.put("platform", resInfo.getPlatform());
            bodyMap.put("version", resInfo.getPluginVersionCode());
        }
        // The caller's body is changed in place: its URL, map and flags are overwritten.
        body.setUrl(ERROR_LOG_URL);
        body.setBodyMap(bodyMap);
        body.setShowLoading(false);
        body.setHandlerError(false);
        jsonRequest(body);
    }

    @Override
    public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
    }

    @Override
    public void jsonRequestHandle(JSONObject rsjson, int requestType, int rsCode, GHPostBean bean) {
    }
}
