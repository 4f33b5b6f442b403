// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount,
// written for this project, with only the members the app calls: the account that signed in on the
// stand-in sign-in screen. Each value is null when the sign-in options did not ask for it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** A plain, unsigned token naming the server client id (aud), the account id (sub) and the e-mail. */
    public String getIdToken() {
        return idToken;
    }
}
