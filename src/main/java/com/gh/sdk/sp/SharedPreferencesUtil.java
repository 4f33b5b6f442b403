/*
 * Keeps the Adjust key JSON as a single string in the private gh_sdk_sp preferences file;
 * ADJustUtil.payEvent reads and parses it.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 宿主配置（gh_sdk_sp）
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "gh_sdk_sp";
    /**
     * Adjust 事件 token（ADJustKey 的 JSON）
     */
    public static final String ADJUST_KEY = "adjust_key";

    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return ADJustKey 的 JSON，未保存时为 null
     */
    public String getAdjustKey() {
        return sp.getString(ADJUST_KEY, null);
    }

    public void setAdjustKey(String adjustKey) {
        // Stores the text exactly as given; it is parsed only when read, so malformed JSON
        // surfaces in the reader rather than here.
        sp.edit().putString(ADJUST_KEY, adjustKey).apply();
    }
}
