// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions,
// written for this project, with only the members the app calls: what a sign-in asks for (the
// account id, the profile, the e-mail address, an id token for a server client id). The options
// travel in the extras of the stand-in sign-in screen's intent and come back in its result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInOptions {
    private static final String EXTRA_ID = "standin.signin.google.ID";
    private static final String EXTRA_PROFILE = "standin.signin.google.PROFILE";
    private static final String EXTRA_EMAIL = "standin.signin.google.EMAIL";
    private static final String EXTRA_SERVER_CLIENT_ID = "standin.signin.google.SERVER_CLIENT_ID";

    /** The account id and the basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(true, true, false, null);

    final boolean id;
    final boolean profile;
    final boolean email;
    /** The server client id an id token is asked for; null when none is. */
    final String serverClientId;

    private GoogleSignInOptions(boolean id, boolean profile, boolean email, String serverClientId) {
        this.id = id;
        this.profile = profile;
        this.email = email;
        this.serverClientId = serverClientId;
    }

    void putInto(Intent intent) {
        intent.putExtra(EXTRA_ID, id).putExtra(EXTRA_PROFILE, profile).putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_SERVER_CLIENT_ID, serverClientId);
    }

    static GoogleSignInOptions from(Intent intent) {
        return new GoogleSignInOptions(intent.getBooleanExtra(EXTRA_ID, false), intent.getBooleanExtra(EXTRA_PROFILE, false),
                intent.getBooleanExtra(EXTRA_EMAIL, false), intent.getStringExtra(EXTRA_SERVER_CLIENT_ID));
    }

    public static final class Builder {
        private boolean id;
        private boolean profile;
        private boolean email;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            profile = options.profile;
            email = options.email;
            serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(id, profile, email, serverClientId);
        }
    }
}
