/*
 * Wraps Google Sign-In for one Activity. signIn checks that Play services are available, builds
 * the client on first use from the stored Google client id, signs out any cached account and
 * starts the sign-in activity. The host activity must forward onActivityResult here so that the
 * returned account reaches the listener. Failures reach the user only as toasts.
 */
package com.gh.platform.util;

import android.app.Activity;
import android.content.Intent;

import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.GHDebug;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GHGoogleLogin {

    private Activity activity;

    private GoogleSignInClient mGoogleSignInClient;
    private GoogleLoginUserListener googleLoginUserListener;

    /**
     * Request code attached to the sign-in intent and matched in onActivityResult to recognise
     * this flow's result.
     */
    private int RC_SIGN_IN = 9001;

    public GHGoogleLogin(Activity activity) {
        this.activity = activity;
    }

    private void init() {
        // The id token is requested for the client id stored in GHConfigSharedPreferences,
        // together with the account id, profile and email.
        String clientId = new GHConfigSharedPreferences(activity).getGoogleClientId();
        GHDebug.debug(activity, "clientId:" + clientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public void signIn() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            GHToast.showToast(activity, "Google service is not available");
            return;
        }
        // The client is built only once per instance; later calls reuse it.
        if (mGoogleSignInClient == null) {
            init();
        }
        // Signing out first makes the account chooser appear each time instead of silently reusing
        // the last account.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // Results carrying any other request code are ignored, so one activity can route all
            // its results here.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; its status
                // code is logged and shown in a toast, and the listener is not called.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The listener is optional; if none is set, the account is only written to the
                // debug log.
                if (googleLoginUserListener != null) {
                    googleLoginUserListener.onGoogleLoginUser(account);
                }
                GHDebug.debug(activity, "getId:" + account.getId());
            } catch (ApiException e) {
                GHLog.log("getStatusCode:" + e.getStatusCode());
                GHToast.showToast(activity, "Google Login code " + e.getStatusCode());
                e.printStackTrace();
            }
        }
    }


    public void setGoogleLoginUserListener(GoogleLoginUserListener googleLoginUserListener) {
        this.googleLoginUserListener = googleLoginUserListener;
    }

    public interface GoogleLoginUserListener {
        void onGoogleLoginUser(GoogleSignInAccount account);
    }
}
