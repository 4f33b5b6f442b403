// Stand-in for the Android support library's android.support.v4.content.LocalBroadcastManager,
// written for this project, with only the members the app calls. Broadcasts stay in this process:
// sendBroadcast matches the intent against each registered IntentFilter and delivers it to the
// matching receivers on the main thread through a Handler.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalBroadcastManager {
    private static final String TAG = "LocalBroadcastManager";

    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager per application; a new application (as in a new test) gets a new one. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // The library keeps its first instance for the whole process; replacing it here drops the
        // old registrations.
        if (instance == null || instance.appContext != appContext) {
            instance = new LocalBroadcastManager(appContext);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    /** Removes every registration of the receiver; an unknown receiver is ignored. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                if (it.next().receiver == receiver) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns true if at least one receiver matched. Delivery happens later on the main thread,
     * and skips receivers that were unregistered in between.
     */
    public boolean sendBroadcast(final Intent intent) {
        final List<Registration> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                if (registration.filter.match(appContext.getContentResolver(), intent, false, TAG) >= 0) {
                    targets.add(registration);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Registration target : targets) {
                    boolean stillRegistered;
                    synchronized (registrations) {
                        stillRegistered = registrations.contains(target);
                    }
                    if (stillRegistered) {
                        target.receiver.onReceive(appContext, intent);
                    }
                }
            }
        });
        return true;
    }
}
