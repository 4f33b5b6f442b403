/*
 * Holds a payment result handed back to the game: a success flag and a point amount, false and 0
 * until set.
 */
package com.gh.sdk.dto;

/**
 * 支付结果（回调游戏 SDK_PAY）
 */
public class GHPay {

    private boolean success;
    private int point;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
