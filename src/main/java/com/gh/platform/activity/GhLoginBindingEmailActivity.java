/*
 * Binds an email address to the current account. The first button validates the email. If the
 * stored binding record shows no phone or email bound yet, a second panel asks for a new password.
 * Otherwise the email is bound at once with a null password. Confirming the password, by the
 * confirm button or the keyboard Done action, first shows a warning dialog, and only its positive
 * button calls bindingEmail. A type 201 success closes the screen in a way chosen by the launching
 * "type" extra.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.platform.view.GHTip;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.Map;

public class GhLoginBindingEmailActivity extends GHBaseActivity {

    private TextView gh_header_title;
    private Button gh_header_back;
    private EditText gh_enter_email;
    private Button gh_email_confirm;
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;
    private Button gh_confirm;
    private GHLoginBindingAction mGHBindingAction;
    /**
     * Set when the first button is pressed; goBindingEmail and the warning text both reuse it, so
     * the second panel relies on it having been filled there.
     */
    private String email;
    private GHFixLinearLayout gh_binding_email_one;
    private GHFixLinearLayout gh_binding_email_two;

    /**
     * Read from the "type" extra; 1 means finish with result 201 on success, and any other value
     * (default 0) calls finishActivitys instead.
     */
    private int BindingTypeFrom;


    /**
     * Stays true unless init finds an existing phone or email binding; true means the two-step
     * email-then-password flow, false means binding the email directly.
     */
    private boolean isNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only type 201 is handled; its message is toasted whatever the code, and the screen closes
     * only on success.
     */
    @Override
    public void requestSuccess(GHData ghData) {
        int type = ghData.getRequestType();
        Map<String, Object> map = ghData.getData();
        int code = (int) map.get("code");
        if (type == 201) {
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == CoreAction.SUCCESS_CODE) {
                //绑定成功
                if (BindingTypeFrom == 1) {
                    // Passes result code 201 back to the activity that launched this one before
                    // finishing.
                    getActivity().setResult(201);
                    getActivity().finish();
                } else {
                    GHApplication.getInstance().finishActivitys();
                }
            }
        }
    }

    @Override
    public void requestFail(GHData ghData) {

    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_email_title"));
        // This label is replaced a few lines below once isNext is known, so the choice there is
        // the one that sticks.
        gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));

        if (getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type", 0);
        }

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(getActivity(), "gh_email", 50, 50));

        // With no user info, isNext keeps its default true and the password step is shown.
        GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(getActivity());
        if (ghInfoUser != null) {
            GHBindingUserRecord ghBindingUserRecord = GHAppInfo.getInstance().getUserBindingAccount(getActivity(), ghInfoUser.getUserid());
            if (ghBindingUserRecord != null && (ghBindingUserRecord.getUserPhoneName() != null || ghBindingUserRecord.getUserEmailName() != null)) {
                //已绑定过手机或邮箱
                isNext = false;
            }
        }

        if (isNext) {
            gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));
        } else {
            gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm"));
        }

        // The Done key on the repeat-password field opens the same warning dialog as the confirm
        // button; returning false leaves the default editor handling in place.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击确定触发
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showWarnningBinding();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_email_confirm, gh_confirm);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_email_confirm) {
            // Trimmed before checking, so an address made only of spaces counts as empty.
            email = gh_enter_email.getText().toString().trim();

            if (TextUtils.isEmpty(email)) {
                GHToast.showFastToast(getActivity(), "gh_forger_email_validate_null");
            } else if (!GHValidator.isEmail(email)) {
                GHToast.showFastToast(getActivity(), "gh_forger_email_validate_fail");
            } else {
                if (isNext) {
                    gh_binding_email_one.setVisibility(View.GONE);
                    gh_binding_email_two.setVisibility(View.VISIBLE);
                } else {
                    // Direct binding sends a null password because the account already has a phone
                    // or email bound.
                    mGHBindingAction.bindingEmail(email, null);
                }
            }
        } else if (v == gh_confirm) {
            showWarnningBinding();
        }
    }

    /**
     * Checks run in order: new password empty, repeat empty, then mismatch, each with its own
     * toast; only matching non-empty passwords reach bindingEmail with the stored email.
     */
    public void goBindingEmail() {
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
            mGHBindingAction.bindingEmail(email, newPwd);
        }
    }

    public void showWarnningBinding() {
        // The message is the prefix string, the entered email, then the suffix string joined with
        // no separator.
        String warnning = ResLoader.getString(getActivity(), "gh_binding_email_warnning_pre") + email + ResLoader.getString(getActivity(), "gh_binding_email_warnning_suffix");
        new GHTip(getActivity()).
                setMessageStr(warnning)
                .setOnDoubleListener("gh_cancel", "gh_confirm", new GHTip.DoubleListener() {
                    @Override
                    public void onPositive() {
                        goBindingEmail();
                    }

                    // Cancel does nothing, so both password fields keep their input.
                    @Override
                    public void onNegative() {

                    }
                }).show();
    }
}
