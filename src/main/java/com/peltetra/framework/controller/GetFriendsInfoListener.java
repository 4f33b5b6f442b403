/*
 * Callback for a friends-info request, with success or failure message.
 */
package com.peltetra.framework.controller;

/**
 * 获取好友信息的回调
 */
public interface GetFriendsInfoListener {
    void onGetFriendsInfoSuccess(String msg);

    void onGetFriendsInfoFail(String msg);
}
