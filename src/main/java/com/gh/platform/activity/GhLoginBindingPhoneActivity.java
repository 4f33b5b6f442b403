/*
 * Binds a phone number to the current account. Area codes load on a background thread and are
 * picked from a popup. "Get code" sends a binding SMS, and a success starts a 60-second countdown
 * that disables that button. When no phone or email is bound yet (isNext), "next" first checks the
 * SMS code (type 211) and then shows a password panel whose confirm binds the phone with that
 * password. Otherwise "next" binds directly with a null password. A type 203 success closes the
 * screen either with result 203 or through finishActivitys, depending on the "type" extra.
 */
package com.gh.platform.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GhLoginBindingPhoneActivity extends GHBaseActivity {

    private TextView gh_header_title;
    private Button gh_header_back;

    private TextView gh_phone_number_list;
    private EditText gh_phone_number;
    private EditText gh_enter_verification_code;
    private Button gh_get_verification_code;
    private Button gh_next;
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;
    private Button gh_confirm;
    /**
     * Built in initTimer from init, started only after a successful type 210 send, and cancelled
     * in onDestroy.
     */
    public CountDownTimer mCountDownTimer;
    private GHVerificationCodeAction mGHVerificationCodeAction;
    /**
     * Captured only when "get code" is pressed; later steps reuse this value, so editing the
     * number field after sending a code does not change what gets validated or bound.
     */
    private String phone;
    private String verificationCode;
    /**
     * Holds only the numeric value of the picked area; it stays null until the popup reports a
     * selection, and sending a code is refused while it is empty.
     */
    private String phoneAreaCode;


    /**
     * Replaced with the list from the type 409 response.
     */
    private List<GHPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();


    private GHLoginBindingAction mGHBindingAction;

    private GHPhoneAreaPop mGHPhoneAreaPop;

    private GHGetPhoneAreaAction mGHGetPhoneAreaAction;

    private GHFixLinearLayout gh_froget_password_phone_one;
    private GHFixLinearLayout gh_froget_password_phone_two;

    /**
     * Read from the "type" extra; 1 means finish with result 203 on success, and any other value
     * (default 0) calls finishActivitys.
     */
    private int BindingTypeFrom;

    /**
     * Stays true unless init finds an existing phone or email binding; true means validate the
     * code and then ask for a password, false means bind directly.
     */
    private boolean isNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles type 210 (code sent), 203 (phone bound), 409 (area list) and 211 (code checked); for
     * all but 409 the server message is toasted whatever the code.
     */
    @Override
    public void requestSuccess(GHData ghData) {
        int type = ghData.getRequestType();
        Map<String, Object> map = ghData.getData();
        int code = (int) map.get("code");
        if (type == 210) {
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == CoreAction.SUCCESS_CODE) {
                // The button stays disabled until the timer's onFinish enables it again.
                gh_get_verification_code.setEnabled(false);
                //倒数计时
                mCountDownTimer.start();
            }
        } else if (type == 203) {
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == CoreAction.SUCCESS_CODE) {
                if (BindingTypeFrom == 1) {
                    getActivity().setResult(203);
                    getActivity().finish();
                } else {
                    GHApplication.getInstance().finishActivitys();
                }


            }
        } else if (type == 409) {
            if (code == CoreAction.SUCCESS_CODE) {
                listPhoneArea.clear();
                // The "data" entry replaces the field's list, and the popup is refreshed with it.
                listPhoneArea = (List<GHPhoneAreaCodeInfo>) ghData.getData().get("data");
                mGHPhoneAreaPop.update(listPhoneArea);
            }
        } else if (type == 211) {

            GHToast.showToast(getActivity(), ghData.getMessage());

            if (code == CoreAction.SUCCESS_CODE) {
                //跳转到下一步
                showNext();
            }
        }

    }

    @Override
    public void requestFail(GHData ghData) {

    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_phone_title"));
        gh_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm_to_upgrade"));

        if (getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type", 0);
        }

        // Phone icon on the left and down arrow on the right of the area selector, at 50x50 and
        // 50x35.
        Drawable drawablePhone = ResLoader.getDrawable(getActivity(), "gh_phone", 50, 50);
        Drawable drawableDown = ResLoader.getDrawable(getActivity(), "gh_input_down", 50, 35);
        gh_phone_number_list.setCompoundDrawables(drawablePhone, null, drawableDown, null);

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(getActivity(), "gh_code", 50, 50));

        // The timer must exist before any type 210 response calls start on it.
        initTimer();

        GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(getActivity());
        if (ghInfoUser != null) {
            GHBindingUserRecord ghBindingUserRecord =
                    GHAppInfo.getInstance().getUserBindingAccount(getActivity(), ghInfoUser.getUserid());
            if (ghBindingUserRecord != null && (ghBindingUserRecord.getUserPhoneName() != null || ghBindingUserRecord.getUserEmailName() != null)) {
                //已绑定过手机或邮箱
                isNext = false;
            }
        }

        if (isNext) {
            gh_next.setText(ResLoader.getString(getActivity(), "gh_next"));
        } else {
            gh_next.setText(ResLoader.getString(getActivity(), "gh_confirm"));
        }

        mGHPhoneAreaPop = new GHPhoneAreaPop(getActivity());
        mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GHPhoneAreaCodeInfo info) {
                // Shows name, "+", then value (name "X" with value "86" shows "X+86"), while
                // phoneAreaCode keeps only the value.
                gh_phone_number_list.setText(info.getName() + "+" + info.getValue());
                phoneAreaCode = info.getValue();

            }
        });

        //获取手机区号
        new Thread(new Runnable() {
            // Fetches the area list off the main thread; the type 409 branch of requestSuccess
            // then fills the popup.
            @Override
            public void run() {
                mGHGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    public void initTimer() {
        // 60000 ms in total with a 1000 ms tick; the label shows whole seconds left, so 59999 ms
        // left shows "59s".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                gh_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }

            public void onFinish() {
                gh_get_verification_code.setEnabled(true);
                gh_get_verification_code.setText(ResLoader.getString(getActivity(), "gh_get_verification_code"));
            }
        };
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_get_verification_code, gh_next, gh_confirm, gh_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_get_verification_code) {
            phone = gh_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(getActivity(), "gh_forger_phone_validate_null");
            } else if (TextUtils.isEmpty(phoneAreaCode)) {
                GHToast.showFastToast(getActivity(), "gh_phone_area_code_null");
            } else {
                //发送验证码
                mGHVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
            }
        } else if (v == gh_next) {
            // Checks the stored phone, which is set only by "get code", so pressing "next" before
            // requesting a code shows the empty-phone toast.
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(getActivity(), "gh_forger_phone_validate_null");
            } else {
                verificationCode = gh_enter_verification_code.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    GHToast.showFastToast(getActivity(), "gh_validate_code_notnull");
                } else {
                    if (isNext) {
                        //先校验验证码，再设置密码
                        mGHVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
                    } else {
                        //直接绑定
                        mGHBindingAction.bindingPhone(phone, null, verificationCode, phoneAreaCode);
                    }
                }
            }

        } else if (v == gh_confirm) {
            // Same order of checks as the email flow: new password empty, repeat empty, then
            // mismatch; only matching passwords go on to binding.
            String newPwd = gh_enter_new_password.getText().toString().trim();
            String newpwdRep = gh_confirm_new_password.getText().toString().trim();

            if (TextUtils.isEmpty(newPwd)) {
                //请输入新密码
                GHToast.showFastToast(getActivity(), "gh_enter_new_password");
            } else if (TextUtils.isEmpty(newpwdRep)) {
                //请重新输入新密码
                GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
            } else if (!newPwd.equals(newpwdRep)) {
                //两次密码输入不一致
                GHToast.showFastToast(getActivity(), "gh_password_unequals");
            } else {
                //输入密码后走绑定的流程。
                mGHBindingAction.bindingPhone(phone, newPwd, verificationCode, phoneAreaCode);
            }
        } else if (v == gh_phone_number_list) {
            GHUtil.hideSoftInput(getActivity(), gh_phone_number_list);
            // Opens the area popup 200 ms after the request to hide the soft keyboard, posted
            // through a Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGHPhoneAreaPop.show(gh_phone_number_list);
                }
            }, 200);
        }
    }

    /**
     * Swaps the phone-and-code panel for the password panel after a successful code check.
     */
    public void showNext() {
        gh_froget_password_phone_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }
}
