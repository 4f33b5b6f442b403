/*
 * Analytics plugin that forwards login and tutorial events to the PTPlatform analytics manager.
 * Normally the constructor registers activity lifecycle hooks and initializes the platform right
 * away. When developer info sets many_regions to "true", both steps wait for the first
 * completed_login event, which may first set PTRunConfig.SUBAPPID. mIsActivation marks that
 * pending state and is cleared once setup runs, so deferred setup happens at most once per
 * instance. Login also stores the game user id and server id used by heartBeat.
 */
package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pttracker.engine.PTPlatform;
import com.pttracker.engine.PTRunConfig;
import com.pttracker.manager.AnalyticsManager;
import com.peltetra.framework.java.RSDK;

import java.util.Hashtable;

public class AnalyticsPttracker implements InterfaceAnalytics {

    private static final String LOG_TAG = "AnalyticsPttracker";
    private Boolean mIsInit;
    /**
     * True while setup is waiting for completed_login; only the constructor sets it, from
     * activateSwitch.
     */
    private boolean mIsActivation;
    private Context mContext;
    /**
     * These last-login values stay null until a completed_login event arrives.
     */
    private String mGameUserId;
    private String mServerId;

    public AnalyticsPttracker(Context context) {
        Log.d(LOG_TAG, "AnalyticsPttracker() ivoked!");

        this.mContext  = context;
        // When activateSwitch is true, the lifecycle registration and PTPlatform.init are skipped
        // here and run later from logEvent.
        mIsActivation = activateSwitch ();
        if(!mIsActivation){
            analyticsModel();
        }

    }

    /**
     * The lifecycle callback is registered before PTPlatform.init is started.
     */
    private void analyticsModel(){

        Log.d(LOG_TAG, "target sdk version ==== "+mContext.getApplicationInfo().targetSdkVersion);
        setActivityCallback();
        initSDK();
    }

    /**
     * Returns true only when many_regions is exactly the string "true". A missing key gives false,
     * and so does a null developer info table, because the NullPointerException is caught.
     */
    public static boolean activateSwitch() {
        Hashtable<String, String> hashtable = Wrapper.getDeveloperInfo();
        try {
            String many_regs = hashtable.get("many_regions");
            if ("true".equals(many_regs)){
                return true;
            }
        } catch (Exception e){
            return false;
        }
        return false;
    }

    @Override
    public void logError(String errorId, String message) {
        // Error reporting is currently not supported
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> parameters) {
        Log.d(LOG_TAG, "logEvent( " + eventId + ", " + parameters + " ) invoked!");
        // A null eventId throws here; a null parameters table throws on the first get for the
        // events handled below.
        if(eventId.equals("completed_login")) {
            String subAppId = parameters.get("sub_app_id");

            if(subAppId!=null && !subAppId.isEmpty()) {
                // An empty or missing sub_app_id leaves the current value in place. It is set
                // before any deferred setup runs just below.
                PTRunConfig.SUBAPPID = subAppId;
            }
            if(mIsActivation){
                mIsActivation = false;
                analyticsModel();
            }
            // Kept in fields so heartBeat can report the same user and server later.
            mGameUserId = parameters.get("game_user_id");
            mServerId = parameters.get("server_id");

            AnalyticsManager.GameUserInfo gameUserInfo =
                    new AnalyticsManager.GameUserInfo();
            gameUserInfo.gameUserName = parameters.get("game_user_name");
            gameUserInfo.gameUserId = parameters.get("game_user_id");
            gameUserInfo.serverId = parameters.get("server_id");
            gameUserInfo.userId = parameters.get("platform_user_id");
            gameUserInfo.registTime = parameters.get("timestamp");
            gameUserInfo.channelId = parameters.get("channel");
            PTPlatform.getInstance().getAnalyticsManager().analyticsUser(0,gameUserInfo);
        }else if(eventId.equals("tutorial_step")) {
            AnalyticsManager.GameUserInfo gameUserInfo =
                    new AnalyticsManager.GameUserInfo();
            gameUserInfo.gameUserId = parameters.get("game_user_id");
            gameUserInfo.channelId = parameters.get("channel");
            gameUserInfo.serverId = parameters.get("server_id");
            // A non-empty num_items takes priority over step. For example, {num_items:"",
            // step:"3"} reports step "3".
            if(parameters.get("num_items")!=null && !"".equals(parameters.get("num_items"))){
                gameUserInfo.firstexperienceStep = parameters.get("num_items");
                Log.d(LOG_TAG,"old step ---> "+gameUserInfo.firstexperienceStep);
            }else{
                gameUserInfo.firstexperienceStep = parameters.get("step");
                Log.d(LOG_TAG,"new step ---> "+gameUserInfo.firstexperienceStep);
            }
            PTPlatform.getInstance().getAnalyticsManager().analyticsBI(11,gameUserInfo);

        }else if(eventId.equals("heartbeat")) {
        }
    }

    @Override
    public void logEvent(String eventId) {
        // Not implemented
    }

    @Override
    public void logTimedEventBegin(String eventId) {
        // Not implemented
    }

    @Override
    public void logTimedEventEnd(String eventId) {
        // Not implemented
    }

    @Override
    public void startSession() {
        // Not implemented
    }

    @Override
    public void stopSession() {
        // Not implemented
    }

    @Override
    public void setSessionContinueMillis(int milliseconds) {
        // Not implemented
    }

    @Override
    public void setDebugMode(boolean debug) {
        // Not implemented
    }

    @Override
    public void setCaptureUncaughtException(boolean uncaughtException) {
        // Not implemented
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginId() {
        // A fixed plugin id that callers use to identify this plugin.
        return "700005";
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    /**
     * Reports the ids stored at the last login; the channel comes from RSDK.getSubAppId rather
     * than the login parameters.
     */
    private void heartBeat() {
        AnalyticsManager.GameUserInfo gameUserInfo =
                new AnalyticsManager.GameUserInfo();
        gameUserInfo.gameUserId = mGameUserId;
        gameUserInfo.channelId = RSDK.getSubAppId();
        gameUserInfo.serverId = mServerId;
        PTPlatform.getInstance().getAnalyticsManager().analyticsBI(12,gameUserInfo);
    }

    /**
     * A state of 0 is logged as success and any other state as failure; nothing is retried.
     */
    private void initSDK(){
        PTPlatform.init(mContext,
                new PTPlatform.PlatformInitCompleteCallback() {
                    @Override
                    public void onPlatformInitComplete(int state) {
                        if (state != 0) {
                            Log.d(LOG_TAG, "AnalyticspttrackSDK init fail");
                        } else {
                            Log.d(LOG_TAG, "AnalyticspttrackSDK init success");
                        }
                    }
                });
    }

    /**
     * Only onResume and onStop forward to PTPlatform. A RuntimeException there is printed and
     * swallowed, so the host activity's lifecycle goes on.
     */
    private void setActivityCallback() {
        // to register life cycle callback
        IActivityCallback activityCallback = new IActivityCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                try{
                    PTPlatform.getInstance().onActivityResume();
                }catch (RuntimeException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
                try{
                    PTPlatform.getInstance().onActivityStop();
                }catch (RuntimeException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        };
        PluginWrapper.setActivityCallback(activityCallback);
    }
}
