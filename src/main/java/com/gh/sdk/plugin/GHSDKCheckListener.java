/*
 * Single callback that GHPluginCheck.show calls when the plugin is already loaded.
 */
package com.gh.sdk.plugin;

/**
 * GHPluginCheck 通过后的回调
 */
public interface GHSDKCheckListener {

    void onSDKCheck();
}
