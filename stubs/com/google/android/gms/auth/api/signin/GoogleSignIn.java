// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn, written
// for this project, with only the members the app calls. The account is made from what the user
// typed on the stand-in sign-in screen: its id is a 21-digit number derived from that text (the same
// text gives the same id), the e-mail is the text when it is an address (else the text at
// example.com), the display name is the text before any "@", and the id token is a plain string
// built from the requested server client id and the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Locale;

import standin.SignInActivity;

public class GoogleSignIn {
    /** The status code of a sign-in that the user cancelled (back on the sign-in screen). */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The signed-in account from the sign-in screen's result; fails with ApiException when it was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String text = SignInActivity.account(data);
        if (text == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignInOptions options = GoogleSignInOptions.from(data);
        String id = SignInActivity.numericId("google", text, 21);
        String email = text.contains("@") ? text.toLowerCase(Locale.ROOT)
                : text.toLowerCase(Locale.ROOT).replaceAll("\\s+", ".") + "@example.com";
        String idToken = null;
        if (options.serverClientId != null) {
            idToken = "standin-id-token;aud=" + options.serverClientId + ";sub=" + id
                    + (options.email ? ";email=" + email : "");
        }
        return Tasks.forResult(new GoogleSignInAccount(options.id ? id : null, options.email ? email : null,
                options.profile ? text.split("@")[0] : null, idToken));
    }
}
