// Stand-in for the Facebook Android SDK's com.facebook.CallbackManager, written for this project,
// with only the members the app calls. The activity that started a Facebook operation hands its
// onActivityResult here, and the callback registered for that request code runs.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** True when a registered callback took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
