// Stand-in for the Android support library's android.support.v4.content.ContextCompat, written
// for this project, with only the members the app calls. It delegates to the Android framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23; the library's version also works below it.
        return context.checkSelfPermission(permission);
    }
}
