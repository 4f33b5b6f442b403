// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient,
// written for this project, with only the members the app calls. Its sign-in intent opens the
// stand-in sign-in screen (standin.SignInActivity), which signs in whoever the user types.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.SignInActivity;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** Start it for a result and hand the result to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        Intent intent = SignInActivity.intent(activity, "Google sign-in");
        options.putInto(intent);
        return intent;
    }

    /** No signed-in account is kept between sign-ins, so there is nothing to end. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
