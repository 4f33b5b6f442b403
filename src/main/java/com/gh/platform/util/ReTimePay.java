/*
 * Arms a one-shot timer on the main looper as soon as it is built. Unless removeReTime cancels it
 * within 120 seconds, payMiss runs a GHCoinAction with the stored context to report orders left on
 * the device.
 */
package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gh.platform.action.GHCoinAction;

/**
 * 支付补单计时：拉起 Google 支付时开始计时，到时仍未收到支付结果（没有调用 removeReTime），
 * 就跑一次补单（GHCoinAction），把本地留下的订单报给服务端。
 */
public class ReTimePay {
    /** 与支付请求的超时相同：120 秒。 */
    private static final long RE_TIME = 120 * 1000;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable payMiss = new Runnable() {
        @Override
        public void run() {
            GHCoinAction coinAction = new GHCoinAction(context);
            coinAction.setContext(context);
            coinAction.start();
        }
    };

    public ReTimePay(Context context) {
        this.context = context;
        // Building the object starts the timer. Each instance posts its own payMiss, so
        // removeReTime on one instance leaves another's timer running.
        handler.postDelayed(payMiss, RE_TIME);
    }

    /** 已收到结果（或用户取消），不再补单。 */
    public void removeReTime() {
        handler.removeCallbacks(payMiss);
    }
}
