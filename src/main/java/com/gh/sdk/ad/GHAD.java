/*
 * Sets up ad and event tracking for an activity and then relays game-side requests to it. The
 * constructor runs init at once. init logs a start event, initializes the ad utility with the game
 * code, copies its ad config into an ADKey stored as JSON in shared preferences, and sends an ad
 * start event. Afterwards callers either call onGmaeEvent directly or post messages to handlerAD.
 * Depending on the message, handlerAD logs role events, forwards game events or web payments, or
 * saves the logged-in user. All event logging goes through one lazily created GHEventAction kept
 * in a field.
 */
package com.gh.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gh.adUtils.GHADConfig;
import com.gh.adUtils.GHEventUtil;
import com.gh.platform.action.GHEventAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.ADKey;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.Map;

public class GHAD {

    private Activity activity;
    private GHEventAction eventAction;

    public GHAD(Activity activity) {
        this.activity = activity;
        init();
    }
    private void init(){
        // The resource info supplies the game code and platform, which both the ad initialization
        // and the ad start event below use.
        GHResInfo ghRes = GHLib.getInstance().getResInfo(activity);
        getEventAction(activity).handlerLogEvent(GHEventType.GH_EVENT_TYPE_START, null);
        GHEventUtil.getInstance().adInit(activity, ghRes.getGameCode());
        // The config is read only after adInit has run for this game code. When it is null, the
        // ADKey keeps its default fields and is still saved.
        GHADConfig ghadConfig = GHEventUtil.getInstance().getADConfig();
        ADKey adKey = new ADKey();
        if (ghadConfig != null) {
            adKey.setAppsFlyerKey(ghadConfig.getAppsflyerDevKey());
            adKey.setAdmobConversionKey(ghadConfig.getAdmobConversionKey());
            adKey.setAdmobValue(ghadConfig.getAdmobValue());
            adKey.setAdmobLabel(ghadConfig.getAdmobLabel());
            adKey.setAdmobIsRepateable(ghadConfig.isAdmobIsRepateable());
        }
        new GHConfigSharedPreferences(activity).setAdKey(GHUtil.toExtraJson(adKey));
        getEventAction(activity).advStartEvent(activity, ghRes.getGameCode(), ghRes.getPlatform());
    }

    /**
     * Forwards to the shared event action. map may be null, because case 6 passes null when the
     * message has no mapEvent entry.
     */
    public void onGmaeEvent(Context context, String event, Map<String, Object> map){
        getEventAction(context).gameEvent(event, map);
    }

    // Handles messages: 6 game event, 7 create role, 8 select role, 10 save user, 11 web pay
    public Handler handlerAD = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs GHAD, so every
        // case below runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Logs create role and then select role, in that order, whereas case 8 logs only
                // the select.
                case 7: {
                    Activity act = (Activity) msg.obj;
                    getEventAction(act).handlerLogEvent(GHEventType.GH_EVENT_TYPE_CREATE_ROLE, null);
                    getEventAction(act).handlerLogEvent(GHEventType.GH_EVENT_TYPE_SELECT_ROLE, null);
                    break;
                }
                case 8:{
                    Activity act = (Activity) msg.obj;
                    getEventAction(act).handlerLogEvent(GHEventType.GH_EVENT_TYPE_SELECT_ROLE, null);
                    break;
                }
                case 6:{
                    // msg.obj must be a map with the activity under "activity" and the event name
                    // under "event". Any other shape fails the casts with a ClassCastException.
                    Map<String, Object> eventData = (Map<String, Object>) msg.obj;
                    Activity eventActivity = (Activity) eventData.get("activity");
                    String event = (String) eventData.get("event");
                    Map<String, Object> map = null;
                    if(eventData.containsKey("mapEvent")){
                        map = (Map<String, Object>) eventData.get("mapEvent");
                    }
                    onGmaeEvent(eventActivity, event, map);
                    break;
                }
                case 11:{
                    Map<String, Object> payData = (Map<String, Object>) msg.obj;
                    Activity payActivity = (Activity) payData.get("context");
                    // point must be present as an Integer, since it is unboxed to int here.
                    int point = (Integer) payData.get("point");
                    GHEventUtil.getInstance().adWebPayEvent(payActivity, point);
                    break;
                }
                case 10: {
                    Map<String, Object> userData = (Map<String, Object>) msg.obj;
                    Context context = (Context) userData.get("context");
                    // Builds the user from the map's string fields and currentType, saves it
                    // through GHAppInfo, and only then sets the login status to true in
                    // preferences.
                    GHInfoUser user = new GHInfoUser();
                    user.setUserid((String) userData.get("userid"));
                    user.setShowname((String) userData.get("showname"));
                    user.setLoginType((Integer) userData.get("currentType"));
                    user.setSessionid((String) userData.get("sessionid"));
                    user.setToken((String) userData.get("token"));
                    GHAppInfo.getInstance().saveUserInfo(context, user);
                    new GHConfigSharedPreferences(context).setLoginStatus(true);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public Handler getHandlerAD() {
        return handlerAD;
    }

    /**
     * Creates the event action once, from whichever context arrives first. Later calls return that
     * same instance and ignore their own context argument.
     */
    private GHEventAction getEventAction(Context context){
        if (eventAction == null){
            eventAction = new GHEventAction(context);
            eventAction.setContextInit(context);
        }
        return eventAction;
    }
}
