// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult, written for this project,
// with only the members the app calls: the outcome of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
