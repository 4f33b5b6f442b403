/*
 * Stores one flag in the private gh_permission_sp file recording whether the permission tips have
 * been shown.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限说明对话框是否已显示过
 */
public class GHPermissionSharedPreferences {

    private static final String SP_NAME = "gh_permission_sp";
    public static final String IS_SHOW_PERMISSION_TIPS = "is_show_permission_tips";

    private SharedPreferences sp;

    public GHPermissionSharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isShowPermissonTips() {
        // Defaults to false, so fresh or cleared app data reports the tips as not yet shown.
        return sp.getBoolean(IS_SHOW_PERMISSION_TIPS, false);
    }

    public void setShowPermissonTips(boolean isShow) {
        sp.edit().putBoolean(IS_SHOW_PERMISSION_TIPS, isShow).apply();
    }
}
