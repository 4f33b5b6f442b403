/*
 * sendError turns a FacebookException into its stack-trace text and posts it with package, game,
 * platform and language under request id 921. The bean is set to show no loading, no error
 * handling and no toast. Both callbacks are empty overrides, so neither a reply nor a failure
 * changes anything for the user or the caller.
 */
package com.gh.platform.action;

import android.content.Context;

import com.facebook.FacebookException;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reports a failed Facebook login (GHFacebookLogin) to the error log service, without loading
 * tip or retry.
 */
public class FaceBookErrorAction extends GHAction {

    private static final String ERROR_LOG_URL = "http://errorlog.playlog.example/errorlog/sd";
    public static final int FACEBOOK_ERROR = 921;

    public FaceBookErrorAction(Context context) {
        super(context);
    }

    public void sendError(FacebookException exception) {
        StringWriter writer = new StringWriter();
        // With a null exception the writer stays empty and is not used.
        if (exception != null) {
            exception.printStackTrace(new PrintWriter(writer));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("errorCode", "facebook_login");
        // A null exception is sent as the literal text null, so the field is never empty.
        params.put("errorLog", exception == null ? "null" : writer.toString());
        params.put("packageName", context.getPackageName());
        params.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        params.put("platform", GHAppInfo.getInstance().getPlatform(context));
        params.put("language", GHLib.getInstance().getLanguage(context));
        params.put("comefrom", "android");
        GHPostBean bean = new GHPostBean(ERROR_LOG_URL, FACEBOOK_ERROR, params);
        bean.setShowLoading(false);
        bean.setHandlerError(false);
        bean.setShowErrorToast(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
    }

    @Override
    public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
    }
}
