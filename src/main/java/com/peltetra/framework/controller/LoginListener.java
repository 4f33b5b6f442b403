/*
 * A single listener passed to login receives all of these outcomes: login success with UserInfo,
 * login fail or cancel, account switch results, custom function results by code, and
 * anti-addiction query results.
 */
package com.peltetra.framework.controller;

import com.peltetra.framework.controller.info.UserInfo;

/**
 * 登录、切换账号、防沉迷查询及自定义方法的回调
 */
public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String msg);

    void onLoginCancel(String msg);

    void onAccountSwitchSuccess(String msg);

    void onAccountSwitchFail(String msg);

    void onAccountSwitchCancel(String msg);

    void onCustomFunctionCallbak(String code, String msg);

    void onAntiAddictionQueryAdult(String msg);

    void onAntiAddictionQueryNoAdult(String msg);

    void onAntiAddictionQueryNoCertification(String msg);
}
