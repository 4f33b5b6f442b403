/*
 * Callback for a self-info request, with success or failure message.
 */
package com.peltetra.framework.controller;

/**
 * 获取自己信息的回调
 */
public interface GetMyInfoListener {
    void onGetMyInfoSuccess(String msg);

    void onGetMyInfoFail(String msg);
}
