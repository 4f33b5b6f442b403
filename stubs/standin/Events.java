// Stand-in record of what the ad, analytics and crash-report services were given (AppsFlyer,
// Adjust, Firebase Analytics and Crashlytics, Facebook app events, pttracker): their stand-ins add
// one line per call, in order, as "Service call arguments". The start prints the new lines after
// each step; tests read them.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Events {
    private static final List<String> LINES = new ArrayList<String>();

    private Events() {
    }

    public static synchronized void add(String service, String what) {
        LINES.add(service + " " + what);
    }

    /** Every line since the last clear. */
    public static synchronized List<String> all() {
        return new ArrayList<String>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
