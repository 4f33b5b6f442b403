/*
 * Two-step password reset by phone. The first panel needs a number and an area code, picked from a
 * popup whose list the area action loads. The code button sends an SMS, and the next button checks
 * the entered code against the number and area code. After outside code calls showNext, the second
 * panel takes the new password twice and sends phone, password and code to the forget-password
 * action. A 60-second countdown on the code button is started and stopped from outside through
 * startTimer and cancelTimer.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

public class GHForgetPhoneView extends GHBaseView {
    private View view;

    private EditText gh_phone_number;
    private TextView gh_phone_number_list;
    private EditText gh_enter_verification_code;
    private Button gh_get_verification_code;
    private Button gh_next;

    private GHFixLinearLayout gh_froget_password_phone_one;
    private GHFixLinearLayout gh_froget_password_phone_two;

    private Button gh_confirm;
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;

    private String phone;
    private String phoneAreaCode;
    private String verificationCode;
    private GHForgetPasswordAction mGHForgetPasswordAction;
    private GHVerificationCodeAction mGHVerificationCodeAction;
    private GHGetPhoneAreaAction mGHGetPhoneAreaAction;

    private GHPhoneAreaPop mGHPhoneAreaPop;

    public GHForgetPhoneView(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        initTimer();
        // The area label gets a phone icon on the left and a drop-down arrow on the right.
        gh_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity, "gh_phone", 50, 50), null, ResLoader.getDrawable(activity, "gh_input_down", 50, 35), null);
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(activity, "gh_code", 50, 50));
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });

        // The popup's selection is the only place that sets phoneAreaCode. The label shows name,
        // "+" and value, e.g. name "Japan" and value "81" give "Japan+81".
        mGHPhoneAreaPop = new GHPhoneAreaPop(activity);
        mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GHPhoneAreaCodeInfo result) {
                gh_phone_number_list.setText(result.getName() + "+" + result.getValue());
                phoneAreaCode = result.getValue();
            }
        });


    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_forget_phone_view"), null);

        return view;
    }

    @Override
    public void bindListener() {
        setOnClick(gh_get_verification_code, gh_next, gh_confirm, gh_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_get_verification_code) {
            // phone is stored at each press, even when the area-code check then fails, and the
            // later steps reuse it.
            phone = gh_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(activity,  "gh_forger_phone_validate_null");
                return;
            }

            // phoneAreaCode stays null until an entry is picked from the popup, so no SMS can be
            // requested before that.
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GHToast.showFastToast(activity,  "gh_phone_area_code_null");
                return;
            }
            //发送验证码
            mGHVerificationCodeAction.sendForgetSms(phone, phoneAreaCode);

        } else if (v == gh_next) {

            // Checks the number saved at the last code request, not the field's current text.
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(activity,  "gh_forger_phone_validate_null");
                return;
            }
            verificationCode = gh_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GHToast.showFastToast(activity,  "gh_validate_code_notnull");
                return;
            }
            //验证手机
            mGHVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);

        } else if (v == gh_confirm) {
            goBinding();
        } else if (v == gh_phone_number_list) {
            // The keyboard is hidden first, and the popup is shown 200 ms later through a Handler
            // on the thread handling this click, so the keyboard can close before the popup is
            // anchored to the label.
            GHUtil.hideSoftInput(activity, gh_phone_number_list);
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    mGHPhoneAreaPop.show(gh_phone_number_list);
                }
            }, 200);

        }
    }

    public void showNext() {
        gh_froget_password_phone_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }


    public void initTimer() {
        // Same 60-second countdown as the email view; e.g. 9999 ms left shows "9s".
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

    public void startTimer() {
        gh_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    /**
     * cancel alone would leave the button disabled, because CountDownTimer.cancel does not run
     * onFinish.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }


    /**
     * Both entries must be non-empty and match after trimming. The reset sends the stored phone
     * without its area code, plus the code checked in step one.
     */
    public void goBinding() {
        String password = gh_enter_new_password.getText().toString().trim();
        String confirmPassword = gh_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            GHToast.showFastToast(activity,  "gh_enter_new_password");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            GHToast.showFastToast(activity,  "gh_confirm_renew_password");
            return;
        }

        if (!password.equals(confirmPassword)) {
            GHToast.showFastToast(activity,  "gh_password_unequals");
            return;
        }

        //发起改确认接口
        mGHForgetPasswordAction.forgetPassword(phone, password, verificationCode);
    }

    /**
     * Hands a loaded list of area codes to the popup, which exists once the constructor has run
     * onCreate.
     */
    public void updatePhoneArea(List<GHPhoneAreaCodeInfo> data) {
        mGHPhoneAreaPop.update(data);
    }


    /**
     * Must be called before any click, since the click handlers call these actions directly.
     */
    public void setViewAction(GHForgetPasswordAction forgetPasswordAction, GHVerificationCodeAction verificationCodeAction, GHGetPhoneAreaAction getPhoneAreaAction) {
        this.mGHForgetPasswordAction = forgetPasswordAction;
        this.mGHVerificationCodeAction = verificationCodeAction;
        this.mGHGetPhoneAreaAction = getPhoneAreaAction;
        // The area list is fetched off the main thread, once the actions are set (onCreate runs
        // inside the constructor, before them).
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGHGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }
}
