package com.gh.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugin-wide state (not an android.app.Application): the plugin's package name and version,
 * whether screens run inside the host's proxy activity, and the list of open SDK screens.
 */
public class GHApplication {
    private static GHApplication instance;
    private String packageName;
    private String versionCode;
    private boolean isProxy;
    private final List<Activity> activities = new ArrayList<Activity>();

    private GHApplication() {
    }

    /**
     * Not synchronized, so two threads calling at the same time could each create an instance.
     */
    public static GHApplication getInstance() {
        if (instance == null) {
            instance = new GHApplication();
        }
        return instance;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public void setProxy(boolean isProxy) {
        this.isProxy = isProxy;
    }

    public void addActivity(Activity activity) {
        // Null and duplicates are skipped, so each screen is listed at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        // Removing an activity that isn't listed does nothing.
        activities.remove(activity);
    }

    /**
     * True while the activity is still in the list of open SDK screens.
     */
    public boolean isExistCurrentActivity(Activity activity) {
        return activities.contains(activity);
    }

    /**
     * Finishes every open SDK screen and empties the list.
     */
    public void finishActivitys() {
        // The loop runs over a copy and the list is emptied first, so a removeActivity call made
        // during finish cannot disturb the iteration.
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
