/*
 * Base screen for the SDK's activities: onCreate fills in the shared application state and plugin
 * parameters, sets up fixed-size view scaling, picks the screen orientation, and then hands over
 * to the subclass hooks bindListener and init. Server work runs through CoreAction objects.
 * setAction registers the activity as their Observer, and update routes each result to
 * requestSuccess or requestFail by its success flag. The event helpers wrap Firebase and ad events
 * as JSON and pass them to handlerCallback with code 17 or 18. The error dialogs from
 * showParamsError finish the activity when confirmed.
 */
package com.gh.platform.view;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.plugin.GHPluginActivity;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.dto.FireBaseEvent;
import com.gh.sdk.util.ADEvent;
import com.gh.sdk.util.GHLanguage;
import com.gh.sdk.util.GHPluginParams;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixView;
import com.gh.view.GHViewConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class GHBaseActivity extends GHPluginActivity implements Observer, View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GHApplication.getInstance().setPackageName(getPackageName());
        GHApplication.getInstance().setProxy(isProxyMode);
        // In proxy mode pluginParams arrives already filled, so only its version code is copied.
        // Otherwise a fresh set is built from this package here and from its string resources in
        // onInit.
        if (isProxyMode) {
            GHApplication.getInstance().setVersionCode(pluginParams.getPluginVersionCode());
        } else {
            pluginParams = new GHPluginParams();
            pluginParams.setPluginPackageName(getPackageName());
            try {
                PackageManager manager = this.getActivity().getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getActivity().getPackageName(), 0);
                // The int versionCode becomes a String by concatenation, e.g. 37 becomes "37".
                GHApplication.getInstance().setVersionCode(info.versionCode + "");
                pluginParams.setPluginVersionCode(info.versionCode + "");
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the version code stays unset and startup goes on.
                e.printStackTrace();
            }
        }

        // The order matters: onInit stores pluginParams in GHAppInfo, and setScreenOrientation
        // reads the orientation back from there. The subclass hooks bindListener and init run only
        // after ViewUtilV2.initAll(this).
        onInit();
        setScreenOrientation();
        ViewUtilV2.initAll(this);
        bindListener();
        init();

        // A subclass returns false from isAddActivity to stay out of the application's activity
        // list. onDestroy still calls removeActivity for it.
        if (isAddActivity()) {
            GHApplication.getInstance().addActivity(getActivity());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called whether or not isAddActivity let the activity be added.
        GHApplication.getInstance().removeActivity(getActivity());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean isAddActivity() {
        return true;
    }

    /**
     * A null action is ignored and false is returned. Otherwise the action gets this activity as
     * observer, context and owning object, so its later results arrive in update.
     */
    public boolean setAction(CoreAction action) {
        if (action != null) {
            action.addObserver(this);
            action.setContext(getActivity());
            action.setObjectActivity(this);
            return true;
        }
        return false;
    }


    public abstract void bindListener();

    public abstract void init();

    public abstract void requestSuccess(GHData data);

    public abstract void requestFail(GHData data);

    @Override
    public void update(Observable observable, Object o) {
        // The notified object must be a GHData: any other type throws ClassCastException, and null
        // throws NullPointerException at isSuccess.
        GHData data = (GHData) o;
        if (data.isSuccess()) {
            requestSuccess(data);
        } else {
            requestFail(data);
        }
    }


    /**
     * A null array and null entries are skipped; every other view sends its clicks to this
     * activity's onClick.
     */
    public void setOnClick(View... params) {
        if (params != null) {
            for (View item : params) {
                if (item != null) {
                    item.setOnClickListener(this);
                }
            }
        }
    }

    private void onInit() {
        // Views are scaled against a 1080 x 1920 design size with a 1020 x 1020 inner area, and
        // text size uses the rate GHLanguage gives for this activity.
        GHViewConfig config = new GHViewConfig();
        config.setDesignWidth(1080);
        config.setDesignHeight(1920);
        config.setDesignInnerWidth(1020);
        config.setDesignInnerHeight(1020);
        config.setTextRate(GHLanguage.getTextRate(this.getActivity()));
        GHFixView.getInstance().init(getActivity(), config);

        // Outside proxy mode the parameters come from string resources. The three orientation
        // strings must hold integers, since Integer.parseInt otherwise throws
        // NumberFormatException out of onCreate.
        if (!isProxyMode) {
            pluginParams.setGameName(ResLoader.getString(this.getActivity(), "game_name"));
            pluginParams.setPlatform(ResLoader.getString(this.getActivity(), "gh_platform"));
            pluginParams.setGameCode(ResLoader.getString(this.getActivity(), "gh_gamecode"));
            pluginParams.setOrientationActivity(Integer.parseInt(ResLoader.getString(this.getActivity(), "gh_orientation")));
            pluginParams.setOrientationLogin(Integer.parseInt(ResLoader.getString(this.getActivity(), "gh_orientation_login")));
            pluginParams.setOrientationPay(Integer.parseInt(ResLoader.getString(this.getActivity(), "gh_orientation_pay")));
        }
        // Runs in both modes, so GHAppInfo and the site code always match the params chosen in
        // onCreate.
        GHAppInfo.getInstance().setPluginParams(getActivity(), pluginParams);
        GHUtil.setSiteCode(pluginParams.getGameCode());

    }

    public void showToast(String text) {
        GHToast.showFastToast(getActivity(), text);
    }

    public void showToastForStr(String text) {
        GHToast.showToast(getActivity(), text);
    }


    /**
     * set current orientation
     */
    private void setScreenOrientation() {
        // On API 26 exactly, the orientation is left unspecified whatever value is configured.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // Only the landscape, sensor-landscape, portrait and sensor-portrait values are
            // applied; any other configured value falls back to unspecified.
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }


    /**
     * Reads the value that onInit stored, so it only reflects this activity's params once onCreate
     * has passed onInit.
     */
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationActivity();
    }

    /**
     * Shows "<name> code:<code>" in a one-button dialog, and confirming finishes the activity;
     * e.g. name "uid" and code 3 give "uid code:3".
     */
    public void showParamsError(String name, int code) {
        //错误信息
        String message = name + " code:" + code;
        GHTip tip = new GHTip(getActivity());
        tip.setMessageStr(message).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                GHBaseActivity.this.getActivity().finish();
            }
        }).show();
    }

    /**
     * Same dialog as above, but the message prefix comes from the gh_no_params string resource.
     */
    public void showParamsError(int code) {
        //错误信息
        String message = ResLoader.getString(getActivity(), "gh_no_params") + " code:" + code;
        GHTip tip = new GHTip(getActivity());
        tip.setMessageStr(message).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                GHBaseActivity.this.getActivity().finish();
            }
        }).show();
    }


    /**
     * Builds a FireBaseEvent of type 601, turns it into JSON with GHUtil.toExtraJson and passes it
     * to handlerCallback with code 17.
     */
    public void handlerFirebaseLoginEvent() {
        FireBaseEvent event = new FireBaseEvent();
        event.setEventType(601);
        handlerCallback(17, GHUtil.toExtraJson(event));
    }

    /**
     * Follows the same path as the login event, but with type 602 and the given point amount
     * attached.
     */
    public void handlerFirebasePayEvent(int point) {
        FireBaseEvent event = new FireBaseEvent();
        event.setEventType(602);
        event.setPoint(point);
        handlerCallback(17, GHUtil.toExtraJson(event));
    }


    public void handlerAppsFlyerLoginEvent() {
        handlerADEvent(ADEvent.LOGIN, null);
    }

    /**
     * The point amount travels as the ADEvent.REVENUE value of a purchase event.
     */
    public void handlerAppsFlyerPurchaseEvent(int point) {
        Map<String, Object> map = new HashMap<>();
        map.put(ADEvent.REVENUE, point);
        handlerADEvent(ADEvent.PURCHASE, map);
    }

    /**
     * Login events pass a null map here. The event is turned into JSON with GHUtil.toExtraJson and
     * sent to handlerCallback with code 18.
     */
    public void handlerADEvent(String eventName, Map<String, Object> valueMap) {
        ADEvent event = new ADEvent();
        event.setEventName(eventName);
        event.setEventMap(valueMap);
        handlerCallback(18, GHUtil.toExtraJson(event));
    }


}
