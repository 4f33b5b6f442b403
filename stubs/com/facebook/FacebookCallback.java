// Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback, written for this project,
// with only the members the app implements: how a Facebook operation ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
