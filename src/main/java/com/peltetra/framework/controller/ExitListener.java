/*
 * Callback for exit: game shows the dialog, or SDK exits.
 */
package com.peltetra.framework.controller;

/**
 * 退出回调：onGameExit 由游戏显示退出界面，onSdkExit 表示即将退出
 */
public interface ExitListener {
    void onGameExit();

    void onSdkExit();
}
