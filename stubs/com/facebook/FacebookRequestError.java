// Stand-in for the Facebook Android SDK's com.facebook.FacebookRequestError, written for this
// project, with only the members the app calls: why a Graph request failed.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
