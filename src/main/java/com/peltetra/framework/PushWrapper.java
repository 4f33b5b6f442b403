package com.peltetra.framework;

import com.peltetra.framework.java.RSDKPush;

/**
 * 推送插件的结果出口
 */
public class PushWrapper {
    /**
     * 插件报告结果，转给 RSDKPush 的监听；code 1 为推送开启成功，msg 为 token
     */
    public static void onActionResult(InterfacePush plugin, int code, String msg) {
        // Code and token pass through unchanged. The token can be null.
        RSDKPush.getInstance().onActionResult(code, msg);
    }
}
