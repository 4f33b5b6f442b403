/*
 * Runs the account-switch login screen: the user picks a saved account or uses another login
 * route, and the result is handed back through a callback. `init` builds a two-page pager of login
 * views, wires the login and Google sign-in actions, creates the account picker popup and
 * preselects the current user. The selected account lives in `mGHUserRecordInfo`:
 * `setDefaultAccount`, the picker's select and delete callbacks, and the play button read or
 * change it. Successful logins reach `requestSuccess`, which fires analytics events, may show a
 * bound-account dialog, then starts a server lookup whose result arrives in `onLoginGetServer`.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.adapter.GHLoginViewPagerAdaper;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dialog.GHPrivacyRulesDialog;
import com.gh.platform.dialog.GHUserAccountPop;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.listener.GHLoginViewListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHGoogleLogin;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoginView;
import com.gh.platform.view.GHLoginViewMore;
import com.gh.platform.view.GHLoginViewPager;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.CoreAction;
import com.gh.view.GHFixLinearLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements `GHLoginGetServerListener` so that each `GHLoginGetServer` builder bound with `this`
 * reports its user and server back to `onLoginGetServer`.
 */
public class GhLoginSwitchActivity extends GHBaseActivity implements GHLoginGetServerListener {

    /**
     * Pager indexes: they match the order pages are added in `initLoginView`, with the login view
     * at 0 and the more view at 1.
     */
    public final static int VIEW_LOGIN = 0;
    public final static int VIEW_MORE = 1;

    private GHFixLinearLayout gh_switch_layout;
    private GHLoginViewPager gh_viewpager;
    private List<View> listView;
    private ImageView gh_logo;
    private ImageView gh_switch_icon;
    private TextView gh_switch_text;
    private Button gh_switch_text_btn;
    private Button gh_play;
    private Button gh_back;
    private GHLoginView loginView;
    private GHLoginViewMore moreView;
    private GHLoginAction mGHLoginAction;
    private GHLoginFreeAction mGHLoginFree;
    /**
     * Account that the play button logs in with; null means nothing is selected, and play then
     * asks the user to pick one.
     */
    private GHUserRecordInfo mGHUserRecordInfo;
    private GHUserAccountPop mGHUserAccountPop;
    /**
     * Reused on every press of the switch button: it is cleared, refilled from the stored records
     * and handed to the popup.
     */
    private List<GHUserRecordInfo> listAccount = new ArrayList<GHUserRecordInfo>();


    private GHGoogleLogin googleLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData result) {

        final int requestType = result.getRequestType();
        int code = (int) result.getData().get("code");

        // For request types 102 and 104, success goes straight to the server lookup;
        // `INVALID_CODE` is silent and any other code shows the server message.
        if (requestType == 102 || requestType == 104) {
            if (code == CoreAction.SUCCESS_CODE) {

                GHEventUtil.getInstance().adLoginEvent(this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();

                final User user = (User) result.getData().get("user");
                // The lookup's result comes back through `onLoginGetServer`, because this activity
                // is bound as its listener.
                GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
            } else if (code == CoreAction.INVALID_CODE) {
                // code 2011 shows no toast
            } else {
                GHToast.showToast(getActivity(), result.getMessage());
            }
        } else if (requestType == 101) {

            // For request type 101, success may first detour through the bound-account dialog
            // before the server lookup.
            if (code == CoreAction.SUCCESS_CODE) {

                GHEventUtil.getInstance().adLoginEvent(this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();

                final User user = (User) result.getData().get("user");
                // A null list means there is nothing to show, so the server lookup starts
                // directly.
                final List<Map<String, String>> bindingedList = mGHLoginAction.showBindingedDialog(getActivity());
                if (bindingedList != null) {
                    showBindingedDialog(bindingedList, user);
                } else {
                    GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
                }
            } else {
                GHToast.showToast(getActivity(), result.getMessage());
            }
        }

    }

    @Override
    public void requestFail(GHData result) {

    }

    @Override
    public void init() {

        // Order matters: `initLoginView` creates `googleLogin` and configures `mGHLoginAction`,
        // `initSwitchView` creates the popup that `onClick` uses, and `setDefaultAccount` then
        // fills the switch row. The login actions and views must already be set, since they are
        // called directly here.
        GHUtil.setLogoView(getActivity(), gh_logo, true);

        initLoginView();

        initSwitchView();

        setDefaultAccount();
    }

    public void initSwitchView() {

        // When the stored session token of a saved account is rejected, that user's info and
        // record are removed. The full login screen then opens and this one finishes, so the stale
        // account cannot be retried from here.
        mGHLoginFree.setOnLoginFreeTokenInvalidListener(new GHLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> userRecord) {
                mGHLoginFree.deleteUserInfo(userRecord);
                mGHLoginFree.deleteUserRecord(userRecord);

                startActivity(new Intent(getActivity(), GhLoginActivity.class));
                getActivity().finish();
            }
        });

        mGHUserAccountPop = new GHUserAccountPop(getActivity());
        mGHUserAccountPop.setOnSelectListener(new GHUserAccountPop.OnSelectListener() {
            @Override
            public void onSelect(GHUserRecordInfo userRecordInfo) {

                // Selecting an account in the popup makes it the play target and updates the row's
                // icon and name.
                GhLoginSwitchActivity.this.mGHUserRecordInfo = userRecordInfo;
                GHUtil.setLoginTypeIcon(userRecordInfo.getUserLoginType(), gh_switch_icon);
                gh_switch_text.setText(userRecordInfo.getUserName());
            }

            @Override
            public void onDelete(GHUserRecordInfo userRecordInfo) {

                // With nothing selected there is no row to clear.
                if (mGHUserRecordInfo == null) {
                    return;
                }

                String mUserName = userRecordInfo.getUserName();
                // Names are compared ignoring case: deleting "Alice" while "alice" is selected
                // clears the selection and the row, so play then requires a new choice.
                if (mUserName.equalsIgnoreCase(GhLoginSwitchActivity.this.mGHUserRecordInfo.getUserName())) {
                    mGHUserRecordInfo = null;

                    gh_switch_text.setText("");
                    gh_switch_icon.setImageDrawable(null);
                }
            }
        });
    }

    public void initLoginView() {
        listView = new ArrayList<View>();

        loginView = new GHLoginView(getActivity());
        loginView.setViewAction(mGHLoginAction);
        loginView.setEventListener(new GHLoginViewListener() {
            @Override
            public void showMore() {
            }
        });
        loginView.setGoogleLoginListener(new GHLoginView.GoogleLoginListener() {
            @Override
            public void onGoogleLogin() {
                googleLogin.signIn();
            }
        });
        listView.add(loginView.getView());

        moreView = new GHLoginViewMore(getActivity());
        listView.add(moreView.getView());

        // The adapter receives pages in list order, and that order defines `VIEW_LOGIN` and
        // `VIEW_MORE`.
        gh_viewpager.setAdapter(new GHLoginViewPagerAdaper(listView));


        mGHLoginAction.setActivity(getActivity());
        mGHLoginAction.setEventListener(new GHLoginActionListener() {
            @Override
            public void showLoginBindingToast(String message) {

                // Binding messages are not shown here; they are forwarded to the caller with
                // callback code 19.
                handlerCallback(19, message);

            }
        });

        final GHConfigSharedPreferences mGHConfigSharedPreferences = new GHConfigSharedPreferences(getActivity());
        // The privacy dialog appears only when `getPrivacyShow` is true and `getPrivacyNeed` is
        // false.
        if (mGHConfigSharedPreferences.getPrivacyShow() && !mGHConfigSharedPreferences.getPrivacyNeed()) {
            GHPrivacyRulesDialog mGHPrivacyRulesDialog = new GHPrivacyRulesDialog(getActivity());
            mGHPrivacyRulesDialog.show();
        }

        //google 登录接口回调
        googleLogin = new GHGoogleLogin(getActivity());
        // The listener is registered before any `signIn` call can run. Each chosen Google
        // account's id and email are passed to `loginGoogle`.
        googleLogin.setGoogleLoginUserListener(new GHGoogleLogin.GoogleLoginUserListener() {
            @Override
            public void onGoogleLoginUser(GoogleSignInAccount user) {
                mGHLoginAction.loginGoogle(user.getId(), user.getEmail());
            }
        });

    }

    public void setDefaultAccount() {

        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(getActivity());
        // When a current user exists, it is preselected so play works without opening the popup;
        // otherwise the selection stays null.
        if (user != null) {
            mGHUserRecordInfo = new GHUserRecordInfo();
            mGHUserRecordInfo.setUserId(user.getUserid());
            mGHUserRecordInfo.setUserName(user.getShowname());
            mGHUserRecordInfo.setUserSessionid(user.getSessionid());
            mGHUserRecordInfo.setUserLoginType(user.getLoginType());

            GHUtil.setLoginTypeIcon(mGHUserRecordInfo.getUserLoginType(), gh_switch_icon);
            gh_switch_text.setText(mGHUserRecordInfo.getUserName());
        }

    }

    public void showBindingedDialog(List<Map<String, String>> bindingedList, final User user) {
        GHBindingedAccountTips mGHBindingedAccountTips = new GHBindingedAccountTips(getActivity());
        mGHBindingedAccountTips.setText(bindingedList).setOnClickListener(new GHBindingedAccountTips.OnClickListener() {
            @Override
            public void onClick(String type, String value) {

                // A "trial" choice continues to the server lookup with the same user. Any other
                // type opens the member login screen with `value` passed as the "name" extra.
                if (type == "trial") {
                    GHLoginGetServer.getServer(getActivity(), user).bindListener(GhLoginSwitchActivity.this).builder();
                } else {

                    Intent mIntent = new Intent(getActivity(), GhMemberLoginActivity.class);
                    mIntent.putExtra("name", value);

                    GHPluginActivityHelper.startActivity(getActivity(), mIntent);

                }
            }
        }).show();
    }

    @Override
    public void bindListener() {

        // Only these three buttons are routed to `onClick`.
        setOnClick(gh_back, gh_switch_text_btn, gh_play);
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {

        if (v == gh_back) {

            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);

        } else if (v == gh_switch_text_btn) {

            listAccount.clear();
            List<GHUserRecordInfo> mRecords = GHAppInfo.getInstance().getUserRecord(getActivity());
            // An empty record list shows a tip and returns, so the popup is never shown with no
            // accounts.
            if (mRecords.size() <= 0) {

                new GHTip(getActivity()).setMessage("gh_login_record_account_null").setOnSingleListener("gh_confirm", new GHTip.SingleListener() {

                    @Override
                    public void onPositive() {

                    }
                }).show();
                return;
            }
            listAccount.addAll(mRecords);

            mGHUserAccountPop.update(listAccount);
            mGHUserAccountPop.show(gh_switch_layout);

        } else if (v == gh_play) {

            // Play needs a selected account; otherwise a short toast asks for one and nothing is
            // sent.
            if (mGHUserRecordInfo == null) {
                GHToast.showFastToast(getActivity(), "gh_login_select_account");
                return;
            }

            // Appending "" turns the int login type into its decimal text for `freeLogin`.
            mGHLoginFree.freeLogin(mGHUserRecordInfo.getUserSessionid(), mGHUserRecordInfo.getUserLoginType() + "", mGHUserRecordInfo.getUserName(), mGHUserRecordInfo.getUserId(), true);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Activity results go to the login action when it is set, and always to `googleLogin`,
        // which handles results of sign-ins it started.
        if (mGHLoginAction != null) {
            mGHLoginAction.onActivityResult(requestCode, resultCode, data);
        }
        googleLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getScreenOrientation() {
        // Orientation comes from the plugin's login-orientation setting.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // On the more page, back also returns the pager to the login page and hides the back
        // button, as the back button in `onClick` does.
        if (gh_viewpager.getCurrentItem() == VIEW_MORE) {
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoginGetServer(User user, Server server) {

        // User and server are serialized to JSON together and delivered with callback code 1.
        handlerCallback(1, GHUtil.toJson(user, server));
    }
}
