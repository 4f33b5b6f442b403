/*
 * Lists the phone number and/or email already bound to an account so the user can log in with one,
 * or take the trial button. A ten-second countdown on the trial button picks trial by itself when
 * it runs out. Each choice reports a type constant and a value through clickListener, and the
 * timer is stopped on every choice and on dismiss. The timer starts in onCreate, which means
 * during construction, so the countdown runs before show is called. Callers fill the rows with
 * setText and set the listener right after constructing the dialog.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.List;
import java.util.Map;

public class GHBindingedAccountTips extends GHBaseDialog implements DialogInterface.OnDismissListener {
    /**
     * The type constants double as callback types and as values of the type key in the maps passed
     * to setText.
     */
    public final static String BINDINGED_TRIAL = "trial";
    public final static String BINDINGED_PHONE = "phone";
    public final static String BINDINGED_EMAIL = "email";
    public final static String BINDINGED_TYPE = "type";
    public final static String BINDINGED_VALUE = "value";


    private GHFixRelativeLayout gh_binged_phone_login;
    private TextView gh_binged_phone;
    private GHFixRelativeLayout gh_binged_email_login;
    private TextView gh_binged_email;
    private View gh_acc_line;
    private Button gh_binding_login_btn;

    private OnClickListener clickListener;
    private String phone;
    private String email;
    private CountDownTimer mTimer;

    public GHBindingedAccountTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_bindinged_account_tips"), null);
    }

    @Override
    public void onCreate() {

        Log.e("GHBindingedAccountTips", "H=" + GHFixHelper.getFixHeight(context, 170) + "      W=" + GHFixHelper.getFixWidth(context, 170));

        // Each handler cancels the dialog first. Through onDismiss, that also stops the timer even
        // when no listener is set.
        gh_binding_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GHBindingedAccountTips.this.cancel();
                if (clickListener != null) {
                    stopTime();
                    callBackWithTrial();
                }
            }
        });

        gh_binged_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GHBindingedAccountTips.this.cancel();
                if (clickListener != null) {
                    stopTime();
                    clickListener.onClick(BINDINGED_PHONE, phone);
                }
            }
        });


        gh_binged_email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GHBindingedAccountTips.this.cancel();
                if (clickListener != null) {
                    stopTime();
                    clickListener.onClick(BINDINGED_EMAIL, email);
                }
            }
        });
        // Stops the timer however the dialog closes, so onFinish cannot report trial after the
        // dialog is gone.
        dialog.setOnDismissListener(this);
        // 10000 ms in total, ticking every 1000 ms. The label shows whole seconds left; for
        // example, 7400 ms left gives 7400 / 1000 = 7, shown as "(7s)" after the string resource.
        mTimer = new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gh_binding_login_btn.setText(ResLoader.getString(context, "gh_binding_login_btn") + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                callBackWithTrial();
            }
        };
        mTimer.start();
    }


    /**
     * Reads clickListener without a null check, so the listener must be set before the trial
     * button is used or the countdown ends. It is reached from both places.
     */
    private void callBackWithTrial() {
        clickListener.onClick(BINDINGED_TRIAL, null);
        stopTime();
        cancel();
    }

    private void stopTime() {
        if (mTimer != null) mTimer.cancel();
    }

    /**
     * Only lists of one or two entries are handled; any other size leaves the rows as the layout
     * defines them. Entries whose type is neither phone nor email are ignored. An entry with no
     * type key throws a NullPointerException at equals.
     */
    public GHBindingedAccountTips setText(List<Map<String, String>> data) {
        if (data.size() == 1) {
            Map<String, String> map = data.get(0);
            String type = map.get(BINDINGED_TYPE);
            if (type.equals(BINDINGED_PHONE)) {
                setPhoneText(map.get(BINDINGED_VALUE));
            } else if (type.equals(BINDINGED_EMAIL)) {
                setEmailText(map.get(BINDINGED_VALUE));
            }

        } else if (data.size() == 2) {
            // With two entries, the separator line is shown as well.
            gh_acc_line.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                Map<String, String> map = data.get(i);
                String type = map.get(BINDINGED_TYPE);
                if (type.equals(BINDINGED_PHONE)) {
                    setPhoneText(map.get(BINDINGED_VALUE));
                } else if (type.equals(BINDINGED_EMAIL)) {
                    setEmailText(map.get(BINDINGED_VALUE));
                }
            }
        }

        return this;
    }

    /**
     * The value is kept for the callback, and concatenating with "" shows a null value as the text
     * "null".
     */
    public void setPhoneText(String phone) {
        this.phone = phone;
        gh_binged_phone_login.setVisibility(View.VISIBLE);
        gh_binged_phone.setText("" + phone);
    }

    public void setEmailText(String email) {
        this.email = email;
        gh_binged_email_login.setVisibility(View.VISIBLE);
        gh_binged_email.setText("" + email);
    }

    /**
     * Back cannot close the dialog, so it ends only through a choice, the countdown, or an outside
     * cancel call.
     */
    @Override
    public boolean isCancleable() {
        return false;
    }

    public GHBindingedAccountTips setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface OnClickListener {
        /**
         * 回调					type					uid
         * 1>,点击 手机号登录			phone					手机号
         * 2>,点击 邮箱登录			email					邮箱
         * 3>,试玩					trial					null
         */
        void onClick(String type, String uid);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        stopTime();
    }
}
