// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, written for
// this project, with only the member the app uses.
package com.google.android.gms.common;

public class ConnectionResult {
    /** Play services are there and usable. */
    public static final int SUCCESS = 0;

    /**
     * Play services' ConnectionResult has public constructors; this one can't be made.
     */
    private ConnectionResult() {
    }
}
