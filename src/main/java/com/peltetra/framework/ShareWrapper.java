package com.peltetra.framework;

import com.peltetra.framework.java.RSDKShare;

/**
 * 分享插件的结果出口
 */
public class ShareWrapper {
    /**
     * 插件报告结果，转给 RSDKShare 的监听：0 初始化成功，23 分享成功，1 分享失败
     */
    public static void onShareResult(InterfaceShare plugin, int code, String msg) {
        // Codes reach RSDKShare unchanged. ShareGH uses 1 for both failure and bad data.
        RSDKShare.getInstance().onActionResult(code, msg);
    }
}
