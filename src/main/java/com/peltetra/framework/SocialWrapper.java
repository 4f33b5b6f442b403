package com.peltetra.framework;

import com.peltetra.framework.java.RSDKSocial;

/**
 * 社交插件的结果出口
 */
public class SocialWrapper {
    /**
     * 插件报告结果，转给 RSDKSocial 的监听：0 初始化成功，29 自己的信息，26 好友信息，24 邀请成功
     */
    public static void onSocialResult(InterfaceSocial plugin, int code, String msg) {
        // UserGH also sends the failure codes 25, 27 and 30 here.
        RSDKSocial.getInstance().onActionResult(code, msg);
    }
}
