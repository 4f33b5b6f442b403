package com.peltetra.framework.controller;

/**
 * 分享结果回调
 */
public interface ShareListener {
    void onShareSuccess(String msg);

    /**
     * Share code 1 and an invalid share request both end up here.
     */
    void onShareFail(String msg);
}
