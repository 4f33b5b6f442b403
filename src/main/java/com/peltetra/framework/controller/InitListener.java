/*
 * Callback for init, with a success or failure message.
 */
package com.peltetra.framework.controller;

/**
 * 初始化结果回调
 */
public interface InitListener {
    void onInitSuccess(String msg);

    void onInitFail(String msg);
}
