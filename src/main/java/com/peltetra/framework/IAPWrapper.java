package com.peltetra.framework;

import com.peltetra.framework.java.RSDKIAP;

/**
 * 支付插件的结果出口
 */
public class IAPWrapper {
    /**
     * 插件报告结果，转给 RSDKIAP 的监听：0 支付成功，2 取消，5/6 初始化成功/失败，其他为失败
     */
    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        // Code and message reach the RSDKIAP listener unchanged.
        RSDKIAP.getInstance().onActionResult(code, msg);
    }
}
