/*
 * Callback for invite results, with a success or failure message.
 */
package com.peltetra.framework.controller;

/**
 * 邀请好友结果回调
 */
public interface InviteListener {
    void onInviteSuccess(String msg);

    void onInviteFail(String msg);
}
