package com.peltetra.framework.controller;

/**
 * 推送初始化结果回调，成功时 msg 为推送 token
 */
public interface PushListener {
    void onPushInitSuccess(String msg);

    /**
     * Only startPush calls this, when init has not succeeded yet. The push callback forwards
     * success only.
     */
    void onPushInitFail(String msg);
}
