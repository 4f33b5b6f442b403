// Stand-in for the Facebook Android SDK's com.facebook.login.LoginBehavior, written for this
// project: the default and the value the app sets. Both log in on the stand-in sign-in screen.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
