/*
 * Wraps Facebook login for one activity. init starts the SDK if needed, creates a CallbackManager
 * and registers a single callback with the shared LoginManager. loginFacebbok stores the listener
 * and starts login with public_profile, and the host activity must pass its results to
 * onActivityResult for the callback to run. On success the listener gets the user id; a cancel
 * shows a toast; an error logs out, reports through FaceBookErrorAction, shows a toast and opens a
 * dialog that can retry through web-only login.
 */
package com.gh.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.platform.action.FaceBookErrorAction;
import com.gh.platform.dialog.FacebookErrorDialog;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;

import java.util.Arrays;

public class GHFacebookLogin {
	private Activity activity;

	private CallbackManager callbackManager;

	/**
	 * Set by loginFacebbok; while it is null, a successful login is ignored.
	 */
	private LoginFacebookLitener loginFacebookLitener;

	private FaceBookErrorAction faceBookErrorAction;

	public GHFacebookLogin(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		GHLog.log("FacebookSdkVersion:" + FacebookSdk.getSdkVersion());
		GHLog.log("FacebookSdkGraphApiVersion:" + FacebookSdk.getGraphApiVersion());
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}
		faceBookErrorAction = new FaceBookErrorAction(activity);
		faceBookErrorAction.setContext(activity);
		callbackManager = CallbackManager.Factory.create();
		// The callback is registered on the LoginManager singleton against this instance's
		// callbackManager, which only sees results passed in through onActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				if (loginFacebookLitener != null) {
					loginFacebookLitener.onFacebook(loginResult.getAccessToken().getUserId());
				}
			}

			@Override
			public void onCancel() {
				GHToast.showToast(activity, ResLoader.getString(activity, "gh_fb_login_cancel"));
			}

			@Override
			public void onError(FacebookException exception) {
				System.out.println("FacebookException:" + exception);
				if (exception != null) {
					exception.printStackTrace();
				}

				// Logging out first drops any partial session before the error is reported and the
				// web retry is offered.
				LoginManager.getInstance().logOut();
				faceBookErrorAction.sendError(exception);

				GHToast.showToast(activity, ResLoader.getString(activity, "gh_fb_login_error"));

				new FacebookErrorDialog(activity).setErrorContent(exception)
						.setOnClickBtn(new FacebookErrorDialog.OnClickBtn() {
							@Override
							public void onClick() {
							}

							@Override
							public void onLoginWeb() {
								loginFacebookWeb();
							}
						}).show();

			}
		});
	}

	public void loginFacebbok(LoginFacebookLitener loginFacebookLitener) {
    this.loginFacebookLitener = loginFacebookLitener;
		LoginManager.getInstance().logOut();
		// 重新打开弹窗
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
	}

	// facebook网页登录 备用方法
	public void loginFacebookWeb() {
		LoginManager.getInstance().logOut();
		// WEB_ONLY stays set on the singleton, so later loginFacebbok calls also log in through
		// the web. This path keeps whatever listener loginFacebbok stored earlier.
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity has to call this from its own onActivityResult, or none of the login
		// callbacks fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public interface LoginFacebookLitener {
		void onFacebook(String uid);
	}


}
