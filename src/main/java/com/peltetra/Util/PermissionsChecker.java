/*
 * Checks the app's manifest permissions each time setOnClickListener is called: it lists the ones
 * not yet granted, asks for them through the activity, and reports onSuccessed when none remain or
 * onFailed when a request ends with some still missing. One shared instance holds the context, the
 * callback and two flags: mPassed stops further checks after success, and mRequesting stops a
 * second request while one is open. The permission reply comes back through a PluginWrapper
 * lifecycle callback that this instance adds at most once.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.PluginWrapper;

import java.util.ArrayList;

/**
 * 权限检查：清单中申请的权限全部授予后回调 onSuccessed（安装时授予的普通权限不再申请），被拒绝时回调 onFailed
 */
public class PermissionsChecker {
    /**
     * Ties the activity's permission reply to this checker; replies with other codes are ignored.
     */
    private static final int REQUEST_CODE = 1002;
    private static final PermissionsChecker INSTANCE = new PermissionsChecker();

    private Context mContext;
    private PermissionsCheckerCallback mCallback;
    private boolean mPassed;
    private boolean mRequesting;
    private boolean mCallbackRegistered;

    public interface PermissionsCheckerCallback {
        void onFailed();

        void onSuccessed();
    }

    public static PermissionsChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Resets both flags, so each call starts a fresh check with the new context and callback,
     * replacing any earlier ones.
     */
    public void setOnClickListener(Context context, PermissionsCheckerCallback callback) {
        mContext = context;
        mCallback = callback;
        mPassed = false;
        mRequesting = false;
        // Prevents a second lifecycle callback, which would run onResult twice for one reply.
        if (!mCallbackRegistered) {
            mCallbackRegistered = true;
            PluginWrapper.setActivityCallback(new IActivityCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == REQUEST_CODE) {
                        onResult();
                    }
                }
            });
        }
        checker();
    }

    /**
     * 未通过检查时再检查一次：缺少权限则向用户申请，已全部授予则回调 onSuccessed
     */
    public void checker() {
        // Returns when there is no callback, the check has already passed, or a request is still
        // open; example: calling checker while the permission dialog is showing does nothing.
        if (mCallback == null || mPassed || mRequesting) {
            return;
        }
        String[] denied = getDeniedPermissions();
        if (denied.length == 0) {
            mPassed = true;
            mCallback.onSuccessed();
        } else if (mContext instanceof Activity) {
            // Only reached with an Activity context; with any other context and permissions
            // missing, neither callback runs.
            mRequesting = true;
            ((Activity) mContext).requestPermissions(denied, REQUEST_CODE);
        }
    }

    /**
     * Checks the grants again instead of reading grantResults, so the outcome covers every
     * requested permission. Clearing mRequesting first lets a later checker call ask again after
     * onFailed.
     */
    private void onResult() {
        mRequesting = false;
        if (getDeniedPermissions().length == 0) {
            mPassed = true;
            mCallback.onSuccessed();
        } else {
            mCallback.onFailed();
        }
    }

    private String[] getDeniedPermissions() {
        ArrayList<String> denied = new ArrayList<String>();
        try {
            PackageManager pm = mContext.getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions from the manifest; install-time
            // permissions already count as granted, so they are never asked for. With no requested
            // permissions the list stays empty and the check passes at once.
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return denied.toArray(new String[0]);
    }
}
