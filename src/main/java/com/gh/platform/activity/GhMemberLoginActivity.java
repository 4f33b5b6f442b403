/*
 * Runs the member login screen: it checks the typed account, password and clause agreement and
 * hands them to GHLoginMembeAction, whose reply comes back through requestSuccess. A successful
 * request of type 103 fires the ad, Firebase and AppsFlyer login events and asks GHLoginGetServer
 * for the user's server, with this activity as listener. onLoginGetServer then sends the user and
 * server as JSON through handlerCallback with code 1. Leaving the screen, by the header back
 * button or the system back key, goes through goBack.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginMembeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.platform.view.GHRetryTips;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;

/**
 * Implements GHLoginGetServerListener so the server lookup started after a successful login
 * reports back to onLoginGetServer.
 */
public class GhMemberLoginActivity extends GHBaseActivity implements
        GHLoginGetServerListener {

    private Button gh_header_back, gh_login;

    private TextView gh_header_title, gh_retrieve_guest_account,
            gh_forget_password, gh_check_clause_btn, gh_tips;

    private EditText gh_account;

    private GHPasswordEditText gh_pssword;

    private CheckBox gh_check_clause;

    private GHLoginMembeAction mGHLoginMembe;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Only request type 103 is handled and other types are ignored. On a code other than
     * CoreAction.SUCCESS_CODE the server's message is shown as a toast and no server lookup
     * starts.
     */
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        if (requestType == 103) {
            if (code == CoreAction.SUCCESS_CODE) {
                // 触达
                GHEventUtil.getInstance().adLoginEvent(this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                // The user object from the reply is what the server lookup, and later the JSON
                // callback, are built on.
                User user = (User) data.getData().get("user");
                GHLoginGetServer.getServer(getActivity(), user)
                        .bindListener(GhMemberLoginActivity.this).builder();
            } else {
                GHToast.showToast(getActivity(), data.getMessage());
            }
        }
    }

    public void requestFail(GHData data) {
    }

    public void init() {
        gh_header_title.setText(ResLoader.getString(this, "gh_member_login"));
        if(getIntent() != null) {
            // Prefills the account field from the "name" extra of the starting intent, when there
            // is an intent.
            gh_account.setText(getIntent().getStringExtra("name"));
        }
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_account,
                ResLoader.getDrawable(getActivity(), "gh_account", 50, 50));
        // The first matching state wins, so the checked image is added first and the negative
        // state_checked entry covers every unchecked state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, ResLoader
                .getDrawable(getActivity(), "gh_checkbox_on", 60, 60));
        drawable.addState(new int[]{-android.R.attr.state_checked}, ResLoader
                .getDrawable(getActivity(), "gh_checkbox_off", 60, 60));
        gh_check_clause.setBackgroundDrawable(drawable);
        // Pressing done on the password keyboard runs the same login as the button. Returning
        // false leaves the event unconsumed, so the default handling still runs.
        gh_pssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }

        });
    }

    public void bindListener() {
        setOnClick(gh_header_back, gh_login, gh_forget_password,
                gh_retrieve_guest_account, gh_check_clause_btn);
    }

    /**
     * Forget password, guest account retrieval and the clause text each open their own activity
     * through GHPluginActivityHelper. The clause screen gets the extra loadUrl set to 4.
     */
    public void onClick(View v) {
        if (v == gh_header_back) {
            goBack();
        } else if (v == gh_login) {
            login();
        } else if (v == gh_forget_password) {
            Intent intent = new Intent(getActivity(), GhForgetPasswordActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_retrieve_guest_account) {
            Intent intent = new Intent(getActivity(), GhRetrieveGuestAccountPanelActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_check_clause_btn) {
            Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
            intent.putExtra("loadUrl", 4);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        }
    }

    private void login() {
        // Both fields are trimmed, so whitespace alone counts as empty. Only the first failing
        // check is shown, in the order account, password, clause, and no request is sent until all
        // three pass.
        String account = gh_account.getText().toString().trim();
        String pssword = gh_pssword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            GHToast.showFastToast(getActivity(), "gh_login_member_username");
        } else if (TextUtils.isEmpty(pssword)) {
            GHToast.showFastToast(getActivity(), "gh_login_member_password");
        } else if (!gh_check_clause.isChecked()) {
            GHToast.showFastToast(getActivity(), "gh_login_agree_clause_msg");
        } else {
            GHDebug.toggleDebug(getActivity(), account, pssword);
            mGHLoginMembe.loginMember(account, pssword);
        }
    }

    private void showRetryError(final int code) {
        GHRetryTips tips = new GHRetryTips(this, code);
        tips.setClickListener(new GHRetryTips.onClickListener() {

            public void onClick(int code) {
                if (code == 103) {
                    login();
                }
            }
        });
    }

    public void goBack() {
        // Starts GhLoginActivity only when GHApplication.isExistCurrentActivity reports this
        // activity, then finishes this activity in either case.
        if (GHApplication.getInstance().isExistCurrentActivity(getActivity())) {
            GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
        }
        getActivity().finish();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then goBack, so the system back key ends the
        // same way as the header back button.
        super.onBackPressed();
        goBack();
    }

    @Override
    public int getScreenOrientation() {
        // The orientation comes from the login orientation in the plugin params.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        // Called by GHLoginGetServer after the lookup started in requestSuccess. GHUtil.toJson
        // packs the user and server into one string for handlerCallback.
        handlerCallback(1,
                GHUtil.toJson(user, server));
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }
}
