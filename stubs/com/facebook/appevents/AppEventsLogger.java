// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger, written for this
// project, with only the members the app calls. Events are printed to the log under the tag
// "AppEventsLogger" and recorded in standin.Events instead of being sent to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        // Context unused; the SDK takes the app id from it.
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
        standin.Events.add("FacebookAppEvents", "logEvent " + eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "purchase " + purchaseAmount + " " + currency.getCurrencyCode());
        standin.Events.add("FacebookAppEvents", "logPurchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }
}
