/*
 * Keeps one process-wide context for the SDK; getInstance returns null until init runs, and each
 * init call replaces the stored instance and its context.
 */
package com.welrano;

import android.content.Context;

import com.welrano.utils.PTNotProguard;

/**
 * SDK全局初始化类
 */
public class WelraNoPlatform implements PTNotProguard {
    private static WelraNoPlatform instance;
    private Context context;

    private WelraNoPlatform(Context context){
        this.context = context;
    }

    public static WelraNoPlatform getInstance(){
        return instance;
    }

    public static void init(Context context){
        instance = new WelraNoPlatform(context);
    }

    public Context getContext() {
        return context;
    }
}
