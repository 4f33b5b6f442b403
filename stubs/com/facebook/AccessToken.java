// Stand-in for the Facebook Android SDK's com.facebook.AccessToken, written for this project, with
// only the members the app calls. A login on the stand-in sign-in screen makes the current token
// (LoginManager); logging out clears it. It is kept in memory only.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The token of the user logged in now, or null. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
