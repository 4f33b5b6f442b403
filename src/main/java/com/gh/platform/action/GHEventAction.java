package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends SDK events to the back end as they happen: the start of the SDK (advStartEvent), SDK
 * events such as role creation (handlerLogEvent) and the game's own events (gameEvent). Runs in
 * the background: no loading tip, no error toast.
 */
public class GHEventAction extends GHAction {
    public static final int EVENT_LOG = 901;
    public static final int EVENT_ADV_START = 902;
    public static final int EVENT_GAME = 903;

    public GHEventAction(Context context) {
        super(context);
    }

    /**
     * Keeps the application context (the action outlives the activity that made it) and inits.
     */
    public void setContextInit(Context context) {
        setContext(context.getApplicationContext());
    }

    @Override
    public void handlerLogEvent(Object eventType, Map<String, Object> map) {
        HashMap<String, String> params = baseParams(context, GHAppInfo.getInstance().getGameCode(context),
                GHAppInfo.getInstance().getPlatform(context));
        // "" + eventType turns a null type into the text "null".
        params.put("actionType", "" + eventType);
        // Caller entries go in after the base fields, so a key such as "timestamp" or "signature"
        // in the map replaces the base value. Values pass through "" + value, so null becomes
        // "null".
        putAll(params, map);
        send(GHConfig.GH_EVENT_LOG, EVENT_LOG, params);
    }

    public void advStartEvent(Activity activity, String gameCode, String platform) {
        HashMap<String, String> params = baseParams(activity, gameCode, platform);
        params.put("advertisingID", GHInfo.getInstance().getADVID(activity));
        params.put("packageName", activity.getPackageName());
        params.put("version", GHAppInfo.getInstance().getVersion(activity));
        send(GHConfig.GH_EVENT_ADV_START, EVENT_ADV_START, params);
    }

    public void gameEvent(String event, Map<String, Object> map) {
        HashMap<String, String> params = baseParams(context, GHAppInfo.getInstance().getGameCode(context),
                GHAppInfo.getInstance().getPlatform(context));
        params.put("event", event);
        putAll(params, map);
        send(GHConfig.GH_EVENT_GAME, EVENT_GAME, params);
    }

    /**
     * Background sends show no loading tip and no error toast; the loading hooks below are
     * overridden empty as well.
     */
    private void send(String url, int urlid, HashMap<String, String> params) {
        GHPostBean bean = new GHPostBean(url, urlid, params);
        bean.setShowLoading(false);
        bean.setShowErrorToast(false);
        jsonRequest(bean);
    }

    private static void putAll(HashMap<String, String> params, Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.put(entry.getKey(), "" + entry.getValue());
            }
        }
    }

    /**
     * Fields every log request carries: game, platform, device, the user when one is stored,
     * time and the signature MD5(gamecode + machineid + timestamp + key).
     */
    static HashMap<String, String> baseParams(Context context, String gameCode, String platform) {
        // GHLogAction also builds its requests with this method, so any change here changes the
        // log requests too.
        String machineId = GHAppInfo.getInstance().getMachineID(context);
        String timestamp = GHTimeUtil.getTimestamp();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gamecode", gameCode);
        params.put("platform", platform);
        params.put("machineid", machineId);
        GHInfoUser user = GHLib.getInstance().getUserInfo(context);
        // userid is left out entirely when no user is stored, and the signature never covers it.
        if (user != null) {
            params.put("userid", user.getUserid());
        }
        params.put("language", GHLib.getInstance().getLanguage(context));
        params.put("comefrom", "android");
        params.put("timestamp", timestamp);
        // Example: gamecode "g1", machineid "m1" and timestamp "t" give MD5("g1m1t" + key).
        params.put("signature", MD5.getMD5(gameCode + machineId + timestamp + GHConfig.LOGIN_KEY));
        return params;
    }

    @Override
    public void handlerShowLoading() {
    }

    @Override
    public void handlerCancelLoading() {
    }
}
