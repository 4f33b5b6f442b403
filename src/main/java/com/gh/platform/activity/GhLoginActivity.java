/*
 * Drives the login welcome screen: init wires the login action, and initLoginView builds a
 * two-page pager holding the main login page and a "more" page. Network results arrive in
 * requestSuccess. After a successful Google login (type 102) or trial login (type 101), it reports
 * ad and analytics login events and then looks up a game server for the user through
 * GHLoginGetServer, whose answer comes back through onLoginGetServer. A trial login with accounts
 * already bound shows a choice dialog first. Google sign-in starts from the login page and its
 * activity result is forwarded to GHGoogleLogin, which hands the account to the login action.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.adapter.GHLoginViewPagerAdaper;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dialog.GHPrivacyRulesDialog;
import com.gh.platform.listener.GHLoginActionListener;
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
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.CoreAction;
import com.gh.view.GHFixRelativeLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登陆欢迎页
 */
public class GhLoginActivity extends GHBaseActivity implements GHLoginGetServerListener {

    /**
     * Pager whose pages are the views in listView; position VIEW_LOGIN (0) is the login page and
     * VIEW_MORE (1) the "more" page, matching the order they are added in initLoginView.
     */
    private GHLoginViewPager gh_viewpager;
    private List<View> listView;
    private GHLoginView loginView;
    private GHLoginViewMore loginViewMore;
    private TextView gh_sdk_version;
    private TextView gh_privacy_policy;
    private Button gh_back;
    private ImageView gh_logo;
    private GHFixRelativeLayout gh_cs;

    /**
     * Created near the end of initLoginView; onActivityResult calls it without a null check, so
     * init must have run before any activity result arrives.
     */
    private GHGoogleLogin googleLogin;

    /**
     * Handles the login requests; init gives it this activity and a binding-toast listener, and
     * initLoginView passes it to the login page and to the Google account callback.
     */
    private GHLoginAction mGHLoginAction;

    /**
     * Pager indices; they only hold while loginView is added to listView before loginViewMore.
     */
    public static final int VIEW_LOGIN = 0;
    public static final int VIEW_MORE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by GHLoginGetServer once a server is found for the user; the user and server are
     * serialized together with GHUtil.toJson and passed to handlerCallback under code 1.
     */
    @Override
    public void onLoginGetServer(User user, Server server) {

        handlerCallback(1, GHUtil.toJson(user, server));
    }

    /**
     * Handles only request types 102 (Google login, per the inline note) and 101 (trial login);
     * other types are ignored. The "code" entry is cast to int, so the data map must hold an
     * Integer under that key.
     */
    @Override
    public void requestSuccess(GHData ghData) {
        int type = ghData.getRequestType();
        Map<String, Object> map = ghData.getData();
        int code = (int) map.get("code");
        if (type == 102) {
            if (code == CoreAction.SUCCESS_CODE) {
                //事件上报
                GHEventUtil.getInstance().adLoginEvent(this);
                //GH端 Google登录成功
                //上报Firebase google 登陆事件，上报AppsFlyer google 登陆事件
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                // The logged-in user is read from the same data map under "user"; binding this
                // activity as listener makes the server lookup report back through
                // onLoginGetServer.
                User user = (User) ghData.getData().get("user");

                GHLoginGetServer.getServer(getActivity(), user).
                        bindListener(this).
                        builder();
            } else {
                // On failure only the server message is shown, and the user stays on the login
                // screen.
                GHToast.showToast(getActivity(), ghData.getMessage());

            }
        } else if (type == 101) {
            if (code == CoreAction.SUCCESS_CODE) {
                //事件上报
                GHEventUtil.getInstance().adLoginEvent(this);
                //试玩登录成功
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                User user = (User) ghData.getData().get("user");

                // For trial login the action returns the accounts already bound on this device; a
                // non-null list leads to a choice dialog first, while null goes straight to the
                // server lookup.
                List<Map<String, String>> listBindingList = mGHLoginAction.showBindingedDialog(getActivity());

                if (listBindingList != null) {

                    showBindingedDialog(listBindingList, user);

                } else {
                    GHLoginGetServer.getServer(getActivity(), user).
                            bindListener(this).
                            builder();
                }

            } else {
                GHToast.showToast(getActivity(), ghData.getMessage());
            }
        }
    }

    @Override
    public void requestFail(GHData ghData) {

    }

    /**
     * Sets the logo, gives the login action this activity and routes its binding message to
     * handlerCallback under code 19, shows the version code, then builds the pager.
     */
    @Override
    public void init() {
        GHUtil.setLogoView(getActivity(), gh_logo, true);
        mGHLoginAction.setActivity(getActivity());
        mGHLoginAction.setEventListener(new GHLoginActionListener() {
            @Override
            public void showLoginBindingToast(String message) {
                handlerCallback(19, message);
            }
        });
        // Prefixing "" turns the int version code into text; passing a bare int to setText would
        // be read as a string resource id.
        gh_sdk_version.setText("" + GHApplication.getInstance().getVersionCode());
        initLoginView();
    }

    /**
     * Builds the page list in pager order (login page, then more page), installs the adapter, may
     * show the privacy dialog, and creates the Google sign-in helper.
     */
    public void initLoginView() {

        listView = new ArrayList<>();
        loginView = new GHLoginView(getActivity());
        loginView.setViewAction(mGHLoginAction);
        // Opening the "more" page also shows the back button; onClick and onBackPressed undo both
        // together.
        loginView.setEventListener(new GHLoginViewListener() {
            @Override
            public void showMore() {
                gh_viewpager.setCurrentItem(VIEW_MORE);
                gh_back.setVisibility(View.VISIBLE);
            }
        });

        // The listener reads googleLogin only when clicked, so it works even though googleLogin is
        // assigned at the end of this method.
        loginView.setGoogleLoginListener(new GHLoginView.GoogleLoginListener() {
            @Override
            public void onGoogleLogin() {
                googleLogin.signIn();
            }
        });

        listView.add(loginView.getView());

        loginViewMore = new GHLoginViewMore(getActivity());
        listView.add(loginViewMore.getView());

        loginView.setGoogleLoginListener(new GHLoginView.GoogleLoginListener() {
            @Override
            public void onGoogleLogin() {
                googleLogin.signIn();
            }
        });

        gh_viewpager.setAdapter(new GHLoginViewPagerAdaper(listView));
        GHConfigSharedPreferences configSharedPreferences = new GHConfigSharedPreferences(getActivity());
        // The privacy dialog appears only when getPrivacyShow is true and getPrivacyNeed is false.
        if (configSharedPreferences.getPrivacyShow() && !configSharedPreferences.getPrivacyNeed()) {
            new GHPrivacyRulesDialog(getActivity()).show();
        }

        googleLogin = new GHGoogleLogin(getActivity());
        // When sign-in yields an account, only its id and email are passed to loginGoogle.
        googleLogin.setGoogleLoginUserListener(new GHGoogleLogin.GoogleLoginUserListener() {
            @Override
            public void onGoogleLoginUser(GoogleSignInAccount account) {
                mGHLoginAction.loginGoogle(account.getId(), account.getEmail());
            }
        });
    }

    /**
     * Shows the bound accounts; picking type "trial" continues with the trial user to the server
     * lookup, while any other type opens member login with the picked value passed as extra
     * "name".
     */
    public void showBindingedDialog(List<Map<String, String>> listBindingList, final User user) {

        new GHBindingedAccountTips(getActivity()).setText(listBindingList).setOnClickListener(new GHBindingedAccountTips.OnClickListener() {
            @Override
            public void onClick(String type, String value) {
                //类型为试玩登录
                if ("trial".equals(type)) {
                    GHLoginGetServer.getServer(getActivity(), user).
                            bindListener(GhLoginActivity.this).
                            builder();
                } else {
                    Intent intentMember = new Intent(getActivity(), GhMemberLoginActivity.class);
                    intentMember.putExtra("name", value);
                    GHPluginActivityHelper.startActivity(getActivity(), intentMember);
                }
            }
        }).show();

    }


    @Override
    public void bindListener() {
        // Routes clicks on the back button, privacy link and customer-service area to onClick.
        setOnClick(gh_back, gh_privacy_policy, gh_cs);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_back) {
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        } else if (v == gh_privacy_policy) {
            // The protocol page is opened with extra loadUrl = 1 through the plugin helper, while
            // customer service below uses the plain startActivity.
            Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
            intent.putExtra("loadUrl", 1);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_cs) {
            Intent csIntent = new Intent(getActivity(), GhCsCenterActivity.class);
            startActivity(csIntent);
        }

    }

    /**
     * Each result goes to both the login action (when set) and the Google helper, so each one can
     * act on its own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGHLoginAction != null) {
            mGHLoginAction.onActivityResult(requestCode, resultCode, data);
        }
        googleLogin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the default handling, if the "more" page is showing, it returns to the login page and
     * hides the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int position = gh_viewpager.getCurrentItem();
        if (position == VIEW_MORE) {
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        }
    }

    @Override
    public int getScreenOrientation() {
        // The login screen orientation comes from the plugin parameters.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }
}
