// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager, written for this
// project, with only the members the app calls. No Facebook session exists here, so logging out
// has nothing to end.
package com.facebook.login;

public class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }
}
