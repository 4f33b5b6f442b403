// Stand-in for the Facebook Android SDK's com.facebook.internal.CallbackManagerImpl, written for
// this project: the CallbackManager that CallbackManager.Factory makes, holding one callback per
// request code (LoginManager registers its login callback here).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // No static-callback fallback, unlike the SDK.
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
