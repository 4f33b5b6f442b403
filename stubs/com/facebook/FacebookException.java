// Stand-in for the Facebook Android SDK's com.facebook.FacebookException, written for this project,
// with only the members the app calls: the failure of a Facebook operation.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
