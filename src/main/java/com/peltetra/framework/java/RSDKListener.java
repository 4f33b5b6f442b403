/*
 * Callback to which RSDKModule.onActionResult hands each plugin result, as a numeric code and a
 * message.
 */
package com.peltetra.framework.java;

/**
 * 插件结果监听，code 的含义由各模块约定
 */
public interface RSDKListener {
    void onCallBack(int code, String msg);
}
