// Stand-in for the Facebook Android SDK's com.facebook.LoggingBehavior, written for this project,
// with only the value the app uses.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
