/*
 * Callback pair: a sub app id request, and a command response string.
 */
package com.peltetra.framework.controller.impl;

/**
 * 命令执行结果回调
 */
public interface CmdResponseListener {
    void getSubAppId();

    void cmdResponse(String data);
}
