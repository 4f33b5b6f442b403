// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager, written for this
// project, with only the members the app calls. A login opens the stand-in sign-in screen
// (standin.SignInActivity) for a result, which logs in whoever the user types: the user id is a
// 16-digit number derived from that text (the same text gives the same id). The result comes back
// through the activity's onActivityResult, its CallbackManager and the registered callback, and the
// new token becomes the current one (the stand-in's Facebook, standin.FacebookGraph, knows the user by
// the text typed). Logging out clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

import standin.FacebookGraph;
import standin.SignInActivity;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        // Only the token is cleared; the SDK's logOut also sets the current Profile to null.
        AccessToken.setCurrentAccessToken(null);
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String account = SignInActivity.account(data);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode != Activity.RESULT_OK || account == null) {
                    callback.onError(new FacebookException("Login ended with result " + resultCode + " and no account"));
                } else {
                    AccessToken token = new AccessToken(SignInActivity.numericId("facebook", account, 16));
                    AccessToken.setCurrentAccessToken(token);
                    FacebookGraph.signedIn(token.getUserId(), account);
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String title = "Facebook login" + (loginBehavior == LoginBehavior.WEB_ONLY ? " (web)" : "")
                + ": " + TextUtils.join(", ", permissions);
        activity.startActivityForResult(SignInActivity.intent(activity, title), LOGIN_REQUEST_CODE);
    }
}
