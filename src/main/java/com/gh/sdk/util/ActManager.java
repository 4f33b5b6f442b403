/*
 * Keeps one lazily created manager holding a stack of the game activities that called the SDK.
 */
package com.gh.sdk.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录调用 SDK 的游戏 Activity
 */
public class ActManager {

    private static ActManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActManager() {
    }

    public static ActManager getAppManager() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }

    /**
     * 同一个 Activity 只记录一次
     */
    public void addActivity(Activity activity) {
        // contains compares with equals, so an activity already recorded leaves the stack
        // unchanged, and null is ignored.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }
}
