package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.plugin.GHPluginActivity;
import com.gh.platform.util.GHLog;
import com.gh.sdk.GHLib;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.CoreAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the platform's network actions: the loading tip while a request runs, SDK events, the
 * login status and the reaction to an invalid session (code 2011).
 */
public class GHAction extends CoreAction {

    /**
     * Server result code of a successful request.
     */
    public int default_code = SUCCESS_CODE;

    public GHAction(Context context) {
        super(context);
    }

    /**
     * Empty by default. Subclasses override it to fill the result map.
     */
    @Override
    public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean bean) {
    }

    @Override
    public void requestFailed(String errorMsg, int requestType, GHPostBean bean) {
    }

    /**
     * Writes an SDK event (a GHEventType) with the user, role and server of the moment, and map's
     * entries when given, to the action log that GHLogAction sends.
     */
    public void handlerLogEvent(Object eventType, Map<String, Object> map) {
        // With a null map, the event is logged without extra entries.
        if (map == null) {
            GHLog.addLogEvent(context, eventType);
        } else {
            GHLog.addLogEvent(context, eventType, map);
        }
    }

    /**
     * Marks the user as logged in.
     */
    public void setLoginStatus() {
        // Only ever set to true here.
        new GHConfigSharedPreferences(context).setLoginStatus(true);
    }

    @Override
    public void handlerTokenInvaild(int requestType, HashMap<String, Object> data) {
        // Quick login is turned off first, for every request type, before the host is told
        // anything.
        handlerFreeLoginTokenInvaild(requestType, data);
        // Quick login (104) goes back to the login screens by itself; any other request tells the
        // host, which tells the game that the session is no longer valid.
        if (requestType != 104 && baseActivity instanceof GHPluginActivity) {
            ((GHPluginActivity) baseActivity).handlerCallback(GHResultCode.TOKEN_INVALID, "session id invalid");
        }
    }

    /**
     * The saved session can no longer log in by itself, so quick login is turned off; actions
     * add their own handling.
     */
    public void handlerFreeLoginTokenInvaild(int requestType, HashMap<String, Object> data) {
        GHLib.getInstance().getConfigSP(context).setLoginFree(false);
    }

    @Override
    public void handlerShowLoading() {
        // Only an Activity can show the tip, so with an application context the request runs
        // without one.
        if (context instanceof Activity) {
            GHLoadingTips.showLoading(context);
        }
    }

    @Override
    public void handlerCancelLoading() {
        // Unlike showLoading, this runs for any kind of context.
        GHLoadingTips.cancelLoading();
    }
}
