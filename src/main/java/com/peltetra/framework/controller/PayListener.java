/*
 * Callback for a payment: success, failure or cancel, each with a message.
 */
package com.peltetra.framework.controller;

/**
 * 支付结果回调
 */
public interface PayListener {
    void onPaySuccess(String msg);

    void onPayFail(String msg);

    void onPayCancel(String msg);
}
