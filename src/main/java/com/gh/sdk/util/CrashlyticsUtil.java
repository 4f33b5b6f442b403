/*
 * Tags Firebase Crashlytics reports with the user id and the current role's id and name.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * 崩溃报告附带的用户与角色信息
 */
public class CrashlyticsUtil {

    public static void putUserId(Context context, String userId) {
        // Concatenating with "" turns a null id into the text "null" rather than passing null.
        FirebaseCrashlytics.getInstance().setUserId("" + userId);
    }

    public static void putRoleData(Context context, String roleId, String roleName) {
        FirebaseCrashlytics.getInstance().setCustomKey("roleId", "" + roleId);
        FirebaseCrashlytics.getInstance().setCustomKey("roleName", "" + roleName);
    }
}
