/*
 * Holds the values a login plugin reads when it builds its result and forwards each plugin result
 * to RSDKUser's listener. The custom data and login server IP are process-wide static values; a
 * setter replaces them and later logins read them.
 */
package com.peltetra.framework;

import com.peltetra.framework.java.RSDKUser;

/**
 * 用户插件的结果出口，以及登录时的公共参数
 */
public class UserWrapper {
    /**
     * Starts as ""; the setter stores any value as given, including null.
     */
    private static String sCustomData = "";
    private static String sLoginServerIP = "";

    /**
     * 插件报告结果，转给 RSDKUser 的监听（错误码见 RSDKPlatform）
     */
    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        RSDKUser.getInstance().onActionResult(code, msg);
    }

    public static void setCustomData(String customData) {
        sCustomData = customData;
    }

    public static String getCustomData() {
        return sCustomData;
    }

    public static void setLoginServerIP(String loginServerIP) {
        // Null is stored as "", so getLoginServerIP never returns null.
        sLoginServerIP = loginServerIP == null ? "" : loginServerIP;
    }

    public static String getLoginServerIP() {
        return sLoginServerIP;
    }

    public static String getLoginServerId() {
        return Wrapper.getValue("login_server_id", "");
    }
}
