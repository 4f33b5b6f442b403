/*
 * Shows a non-cancelable dialog whose single button stays disabled during a 60-second countdown,
 * then reports a click with the requestType given at construction. The constructor builds the
 * timer before the dialog because init starts it right after showing.
 */
package com.gh.platform.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import com.gh.utils.ResLoader;

public class GHRetryTips {
    private Context context;
    private onClickListener clickListener;
    private Dialog dialog;
    private Button PositiveButton;
    private int requestType;
    public CountDownTimer mCountDownTimer;

    public GHRetryTips(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        initTimer();
        init();
    }

    private void init() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.create();
        builder.setCancelable(false);
        builder.setMessage(ResLoader.getString(context, "gh_retry_error_msg"));
        // The label starts as "0" and is replaced on each timer tick.
        builder.setPositiveButton("0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the countdown; AlertDialog buttons also dismiss the dialog when clicked.
                if(null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                if (clickListener != null) {
                    clickListener.onClick(requestType);
                }
            }
        });
        dialog = builder.create();
        dialog.show();
        // getButton is called after show, since AlertDialog creates its buttons only then.
        PositiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        PositiveButton.setEnabled(false);
        mCountDownTimer.start();
    }



    private void initTimer()  {
        // Ticks every 1000 ms over 60000 ms; a tick with 45500 ms left shows "45s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                PositiveButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The button becomes clickable only here, so a click can happen only after the
                // full countdown.
                PositiveButton.setEnabled(true);
                PositiveButton.setText(ResLoader.getString(context, "gh_retry_btn"));
            }
        };
    }



    public GHRetryTips setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface onClickListener {
        void onClick(int type);
    }
}
