/*
 * Two-step password reset by email. In the first panel the user requests a code for the typed
 * address and then submits that code. After outside code calls showNext, the second panel takes
 * the new password twice and sends email, password and code to the forget-password action. A
 * 60-second CountDownTimer drives the code button's label, and outside code starts and stops it
 * through starTimer and cancelTimer. setViewAction must supply both actions before any button is
 * pressed.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GHForgetEmailView extends GHBaseView {

    /**
     * Holds the same object that onCreateView returns to GHBaseView.
     */
    private View view;

    private EditText gh_enter_email;
    private EditText gh_enter_verification_code;
    private Button gh_get_verification_code;
    private Button gh_email_next;
    private GHFixLinearLayout gh_froget_password_email_one;
    private GHFixLinearLayout gh_froget_password_phone_two;
    private Button gh_confirm;

    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;

    /**
     * Set from the email field at each press of the code button, even when the check that follows
     * rejects it. The next step and the reset call both reuse it.
     */
    private String email;
    private String verificationCode;

    private GHForgetPasswordAction mGHForgetPasswordAction;
    private GHVerificationCodeAction mGHVerificationCodeAction;

    public GHForgetEmailView(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        initTimer();
        // Pressing Done on the last password field submits like the confirm button. Returning
        // false leaves the keyboard's default handling in place.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(activity, "gh_email", 50, 50));
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(activity, "gh_code", 50, 50));
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_forget_email_view"), null);
        return view;
    }

    @Override
    public void bindListener() {
        setOnClick(gh_email_next, gh_confirm, gh_get_verification_code);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_email_next) {
            // Checks the email stored at the last code request, not the field's current text, so
            // an edit made after requesting a code is ignored here.
            if (TextUtils.isEmpty(email)) {
                GHToast.showFastToast(activity,  "gh_forger_email_validate_null");
                return;
            }

            verificationCode = gh_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GHToast.showFastToast(activity,  "gh_forger_validate_code");
                return;
            }
            // The validation result comes back through the action; nothing here switches panels.
            mGHVerificationCodeAction.validEmail(email, verificationCode);

        } else if (v == gh_get_verification_code) {
            email = gh_enter_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                GHToast.showFastToast(activity,  "gh_forger_email_validate_null");
                return;
            }

            // An empty field and a malformed address get different messages.
            if (!GHValidator.isEmail(email)) {
                GHToast.showFastToast(activity,  "gh_forger_email_validate_fail");
                return;
            }

            //发送请求
            mGHVerificationCodeAction.sendEmail(email);

        } else if (v == gh_confirm) {
            goBinding();
        }
    }


    public void initTimer() {
        // Runs 60 seconds in 1-second ticks. The label shows whole seconds left by integer
        // division, e.g. 42700 ms left shows "42s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gh_get_verification_code.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                gh_get_verification_code.setEnabled(true);
                gh_get_verification_code.setText(ResLoader.getString(activity,  "gh_get_verification_code"));
            }
        };
    }

    public CountDownTimer mCountDownTimer;

    /**
     * Disables the button so that no new code can be requested until the countdown ends or
     * cancelTimer runs.
     */
    public void starTimer() {
        gh_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to re-enable the
     * button and restore its label.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    public void showNext() {
        gh_froget_password_email_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

    /**
     * Both fields must be non-empty and equal after trimming. The reset then uses the email and
     * code saved in the first step.
     */
    public void goBinding() {
        String password = gh_enter_new_password.getText().toString().trim();
        String confirmPassword = gh_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            GHToast.showFastToast(activity,  "gh_enter_new_password");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            GHToast.showFastToast(activity,  "gh_confirm_new_password");
            return;
        }

        if (!password.equals(confirmPassword)) {
            GHToast.showFastToast(activity,  "gh_forger_unequals");
            return;
        }

        //发起绑定接口
        mGHForgetPasswordAction.forgetPassword(email, confirmPassword, verificationCode);

    }

    public void setViewAction(GHForgetPasswordAction forgetPasswordAction, GHVerificationCodeAction verificationCodeAction) {
        mGHForgetPasswordAction = forgetPasswordAction;
        mGHVerificationCodeAction = verificationCodeAction;
    }
}
