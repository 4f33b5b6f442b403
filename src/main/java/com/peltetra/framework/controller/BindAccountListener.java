/*
 * Callback for a bind-account request: success, failure or cancel.
 */
package com.peltetra.framework.controller;

/**
 * 绑定账号结果回调
 */
public interface BindAccountListener {
    void onBindSuccess(String msg);

    void onBindFail(String msg);

    void onBindcancel();
}
