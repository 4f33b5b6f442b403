/*
 * Collects the senders of the current Facebook user's app requests and reports them through
 * handlerCallback with type 16, as JSON built from a FaceBookGetAppRequestsResult. init uses the
 * cached access token if there is one; otherwise fbLogin asks for user_friends and public_profile
 * and continues with the new token. Either way graphReuestForAppRequests queries /me/apprequests
 * asynchronously, and setAppRequestsData turns the returned data array into the result. Codes are
 * 200 on success, 300 on a Graph error, 301 on a login error and 302 on a login cancel, and the
 * activity finishes after each report.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.core.GHData;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.DataBean;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class GhFacebookGetAppRequestsActivity extends GHBaseActivity {

    private CallbackManager callbackManager;

    private static final String TAG = "GhFacebookGetAppRequest";

    private AccessToken mToken;
    /**
     * Filled from the token or the login result and included in success and Graph-error results;
     * login failure results carry null instead.
     */
    private String mFbUserId;

    @Override
    public void init() {
        //先获取Token,如果Token为空，通过登录获取
        mToken = AccessToken.getCurrentAccessToken();
        if (mToken != null) {
            mFbUserId = mToken.getUserId();
            graphReuestForAppRequests(mToken);
        } else {
            fbLogin();
        }
    }

    /**
     * Requests the current user's app requests from the Graph API
     *
     * @param mToken
     */
    private void graphReuestForAppRequests(AccessToken mToken) {
        // Runs when the asynchronous request completes. A Graph error is reported with its message
        // and code 300 and ends the activity; otherwise the data array is handed on.
        GraphRequest request = GraphRequest.newGraphPathRequest(mToken, "/me/apprequests", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(300, error.getErrorMessage(), mFbUserId, null);
                    handlerCallback(16, GHUtil.toExtraJson(result));
                    getActivity().finish();
                } else {
                    // optJSONArray yields null when data is absent, and setAppRequestsData treats
                    // that like an empty list.
                    JSONArray array = response.getJSONObject().optJSONArray("data");
                    setAppRequestsData(array);
                }
            }
        });
        request.executeAsync();
    }

    /**
     * login with fb
     */
    private void fbLogin() {
        // Must exist before login starts so onActivityResult can pass the login result on to
        // LoginManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().
                registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        mFbUserId = loginResult.getAccessToken().getUserId();
                        mToken = AccessToken.getCurrentAccessToken();
                        graphReuestForAppRequests(mToken);
                    }

                    @Override
                    public void onCancel() {
                        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(302, "user fblogin cancel.", null, null);
                        handlerCallback(16, GHUtil.toExtraJson(result));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(301, "user fblogin error with:" + e.getMessage(), null, null);
                        handlerCallback(16, GHUtil.toExtraJson(result));
                        getActivity().finish();
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
    }

    private void setAppRequestsData(JSONArray array) {
        // A set, so a sender with several requests appears once; for example, three requests from
        // two people give two entries.
        Set set = new HashSet<>();
        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An entry that fails to parse is logged and skipped rather than reported as
                    // an error.
                    DataBean dataBean = JSON.parseObject(array.getString(i), DataBean.class);
                    set.add(dataBean.getFrom());
                    Log.d(TAG, "setAppRequestsData: " + set.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reported as code 200 even when the array is null or empty, in which case the set is
        // empty.
        FaceBookGetAppRequestsResult result = new FaceBookGetAppRequestsResult(200, "success", mFbUserId, set);
        handlerCallback(16, GHUtil.toExtraJson(result));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the login screen's result so LoginManager can call the callback registered in
        // fbLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void requestSuccess(GHData ghData) {

    }

    @Override
    public void requestFail(GHData ghData) {

    }


}
