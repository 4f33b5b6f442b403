/*
 * Keeps SDK settings in the private preferences file gh_config_sp as typed getter and setter
 * pairs, with one key constant for each setting. The constructor opens the file and creates one
 * Editor, which every setter reuses. Each setter puts a single value and commits it at once, so
 * the value is on disk when the call returns. Getters read straight from the preferences and fall
 * back to a default for each key when it is absent: false for most flags, true for GPPAP_ENABLE,
 * -1 for SDK_VERSION, 0 for IS_SHOW_FB, an empty string for NOTICE_URL and null for the other
 * strings.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GHConfigSharedPreferences {

    /**
     * The key strings are the literal names written to the file; changing one leaves values
     * already stored under the old name unread.
     */
    public static final String IS_LOGIN_FREE = "is_login_free";

    public static final String IS_TRIAL_SHOW_WRNNING = "wrnning";

    public static final String IS_SHOW_FB = "is_show_fb";

    public static final String SDK_VERSION = "sdk_version";

    public static final String LANGUAGE = "language";

    public static final String PARAMS = "params";

    public static final String NOTICE_URL = "noticeUrl";

    public static final String SERVER_CONTROL_BY_GH = "controlBygGH";

    public static final String GPPAP_ENABLE = "gpPayEnable";

    public static final String AD_KEY = "adkey";

    public static final String LOGIN_STATUS = "loginStatus";

    public static final String WX_PARAMS = "wxParams";

    public static final String SERVER_INFO = "server_info";

    public static final String PRIVACY_SHOW = "PrivacyShow";

    public static final String PRIVACY_NEED = "privacyNeed";

    public static final String LOGIN_GOOGLE_SHOW = "loginGoogleShow";

    public static final String SERVER_CLIENT_ID = "server_client_id";

    public static final String CS_VIP_INFO = "cs_vip_info";

    public static final String BUGLY_ENABLE = "bugly_enable";

    public static final String ADJUST_ENABLE = "adjust_enable";

    /**
     * Every instance uses this same file name, so instances made from different Contexts share one
     * set of values within the app.
     */
    private String FILE_NAME = "gh_config_sp";

    private SharedPreferences mSharedPreferences;
    /**
     * Created once and reused by every setter; since each setter commits right after its put, each
     * commit carries just that one change.
     */
    private SharedPreferences.Editor editor;


    public GHConfigSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public boolean isLoginFree() {

        return mSharedPreferences.getBoolean(IS_LOGIN_FREE, false);
    }

    public void setLoginFree(boolean isLoginFree) {
        editor.putBoolean(IS_LOGIN_FREE, isLoginFree);
        // commit blocks until the write finishes, so the calling thread waits on disk I/O.
        editor.commit();
    }

    public int getIsShowFb() {
        return mSharedPreferences.getInt(IS_SHOW_FB, 0);
    }

    public void setIsShowFb(int isShowFb) {
        editor.putInt(IS_SHOW_FB, isShowFb);
        editor.commit();
    }

    public int getSdkVersion() {
        // Returns -1 until a version is stored, which lets callers tell "never stored" apart from
        // a stored value such as 0.
        return mSharedPreferences.getInt(SDK_VERSION, -1);
    }

    public void setSdkVersion(int sdkVersion) {
        editor.putInt(SDK_VERSION, sdkVersion);
        editor.commit();
    }

    public String getLanguage() {
        return mSharedPreferences.getString(LANGUAGE, null);
    }

    public void setLanguage(String language) {
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    /**
     * Deletes the key instead of storing a value, so getLanguage afterward falls back to its null
     * default.
     */
    public void removeLanguage() {
        editor.remove(LANGUAGE);
        editor.commit();
    }

    public boolean getIsShowTrialWarnning() {
        return mSharedPreferences.getBoolean(IS_TRIAL_SHOW_WRNNING, false);
    }

    public void setIsShowTrialWarnning(boolean isShowWarnning) {
        editor.putBoolean(IS_TRIAL_SHOW_WRNNING, isShowWarnning);
        editor.commit();
    }

    public String getPluginParams() {
        return mSharedPreferences.getString(PARAMS, null);
    }

    public void setPluginParams(String params) {
        editor.putString(PARAMS, params);
        editor.commit();
    }

    public String getNoticeUrl() {
        // Unlike the other string getters, this one returns an empty string rather than null when
        // unset, so callers can use the result without a null check.
        return mSharedPreferences.getString(NOTICE_URL, "");
    }

    public void setNoticeUrl(String url) {
        editor.putString(NOTICE_URL, url);
        editor.commit();
    }

    public boolean getServerControlByGH() {
        return mSharedPreferences.getBoolean(SERVER_CONTROL_BY_GH, false);
    }

    public void setServerControlByGH(boolean controlByGH) {
        editor.putBoolean(SERVER_CONTROL_BY_GH, controlByGH);
        editor.commit();
    }

    public boolean getGPPayEnable() {
        // The only boolean here whose default is true, so it reads true until false is stored
        // explicitly.
        return mSharedPreferences.getBoolean(GPPAP_ENABLE, true);
    }

    public void setGPPayEnable(boolean gpPayEnable) {
        editor.putBoolean(GPPAP_ENABLE, gpPayEnable);
        editor.commit();
    }

    public String getAdKey() {
        return mSharedPreferences.getString(AD_KEY, null);
    }

    public void setAdKey(String key) {
        editor.putString(AD_KEY, key);
        editor.commit();
    }

    public boolean getLoginStatus() {
        return mSharedPreferences.getBoolean(LOGIN_STATUS, false);
    }

    public void setLoginStatus(boolean loginStatus) {
        editor.putBoolean(LOGIN_STATUS, loginStatus);
        editor.commit();
    }

    public String getWxParams() {
        return mSharedPreferences.getString(WX_PARAMS, null);
    }

    public void setWxParams(String wxParams) {
        editor.putString(WX_PARAMS, wxParams);
        editor.commit();
    }

    public String getServerInfo() {
        return mSharedPreferences.getString(SERVER_INFO, null);
    }

    public void setServerInfo(String serverInfo) {
        editor.putString(SERVER_INFO, serverInfo);
        editor.commit();
    }

    public boolean getPrivacyShow() {
        return mSharedPreferences.getBoolean(PRIVACY_SHOW, false);
    }

    public void setPrivacyShow(boolean privacyShow) {
        editor.putBoolean(PRIVACY_SHOW, privacyShow);
        editor.commit();
    }

    public boolean getPrivacyNeed() {
        return mSharedPreferences.getBoolean(PRIVACY_NEED, false);
    }

    public void setPrivacyNeed(boolean privacyNeed) {
        editor.putBoolean(PRIVACY_NEED, privacyNeed);
        editor.commit();
    }

    public boolean getLoginGoogleShow() {
        return mSharedPreferences.getBoolean(LOGIN_GOOGLE_SHOW, false);
    }

    public void setLoginGoogleShow(boolean loginShow) {
        editor.putBoolean(LOGIN_GOOGLE_SHOW, loginShow);
        editor.commit();
    }

    /**
     * Stored under SERVER_CLIENT_ID even though the method is named for a Google client id; trace
     * the value by the constant.
     */
    public String getGoogleClientId() {
        return mSharedPreferences.getString(SERVER_CLIENT_ID, null);
    }

    public void setGoogleClientId(String clientId) {
        editor.putString(SERVER_CLIENT_ID, clientId);
        editor.commit();
    }

    public String getCsVipInfo() {
        return mSharedPreferences.getString(CS_VIP_INFO, null);
    }

    public void setCsVipInfo(String csVipInfo) {
        editor.putString(CS_VIP_INFO, csVipInfo);
        editor.commit();
    }

    public boolean getBuglyEnable() {
        return mSharedPreferences.getBoolean(BUGLY_ENABLE, false);
    }

    public void setBuglyEnable(boolean buglyEnable) {
        editor.putBoolean(BUGLY_ENABLE, buglyEnable);
        editor.commit();
    }

    public boolean getADJustEnable() {
        return mSharedPreferences.getBoolean(ADJUST_ENABLE, false);
    }

    /**
     * Like every setter, this writes only its own key and leaves the other settings in the file
     * untouched.
     */
    public void setADJustEnable(boolean adjustEnable) {
        editor.putBoolean(ADJUST_ENABLE, adjustEnable);
        editor.commit();
    }
}
