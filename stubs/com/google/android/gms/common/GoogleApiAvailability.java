// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability, written
// for this project, with only the members the app calls. The stand-in services are always there.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS and the context is ignored; Play services checks the device.
        return ConnectionResult.SUCCESS;
    }
}
