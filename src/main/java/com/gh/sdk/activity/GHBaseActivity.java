/*
 * Base activity for SDK screens that get HTTP results through the Observer pattern. onCreate sets
 * up the shared view-scaling helpers against a 1080×1920 design, before any subclass code that
 * follows its super call. setAction subscribes this activity to an action, and update passes each
 * notification to onHttpSuccess or onHttpError along with the request type. Permission results go
 * to GHPermissions.
 */
package com.gh.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.util.ViewFinder;
import com.gh.sdk.view.GHFixView;
import com.gh.sdk.view.GHViewConfig;

import java.util.Observable;
import java.util.Observer;

public abstract class GHBaseActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, Observer {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Design sizes the scaling helper measures against: a full canvas of 1080 by 1920 and a
        // square inner area of 1020.
        GHViewConfig viewConfig = new GHViewConfig();
        viewConfig.setDesignWidth(1080);
        viewConfig.setDesignHeight(1920);
        viewConfig.setDesignInnerWidth(1020);
        viewConfig.setDesignInnerHeight(1020);

        GHFixView.getInstance().init(this, viewConfig);

        ViewFinder.init(this);
    }

    public void setScreenOrientation(int orientation) {
        // On API 26 exactly, the argument is ignored and UNSPECIFIED is requested. On other
        // versions the four landscape and portrait constants pass through unchanged, and any other
        // value also becomes UNSPECIFIED. For example, SCREEN_ORIENTATION_REVERSE_LANDSCAPE falls
        // to the final else.
        int ver = Build.VERSION.SDK_INT;
        if (ver == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast is unchecked, so the observed action must pass a GHData as the notify argument.
        // Any other type throws ClassCastException, and null throws NullPointerException on
        // isSuccess.
        GHData ghData = (GHData) data;
        if (ghData.isSuccess()) {
            onHttpSuccess(ghData.getRequestType(), ghData);
        } else {
            onHttpError(ghData.getRequestType(), ghData);
        }
    }

    /**
     * HTTP请求成功后的回调
     *
     * @param requestType 请求类型
     * @param data        消息内容
     */
    public abstract void onHttpSuccess(int requestType, GHData data);

    /**
     * HTTP请求出错后的回调
     *
     * @param requestType 请求类型
     * @param data        消息内容
     */
    public abstract void onHttpError(int requestType, GHData data);


    /**
     * Hook that subclasses can override; the default answer is true.
     */
    protected boolean onOrientation() {
        return true;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GHPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
    }

    public void setAction(GHBaseAction action) {
        // A null action is ignored. Observable.addObserver does not add an observer that is
        // already in its set, so calling this twice with the same action gives one notification,
        // not two.
        if (action != null) {
            action.addObserver(this);
        }
    }
}
