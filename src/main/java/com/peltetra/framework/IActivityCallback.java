/*
 * Mirrors the host Activity's lifecycle and result events as default no-op methods; IAPGH
 * overrides onResume and PermissionsChecker overrides onRequestPermissionsResult.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 插件接收宿主 Activity 生命周期的回调，由 PluginWrapper.setActivityCallback 注册；
 * 不需要的方法可不实现
 */
public interface IActivityCallback {
    default void onCreate(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onRestart() {
    }

    /**
     * Called on every return to the foreground, so an implementation must tell its own case apart;
     * IAPGH reads it as a closed pay screen.
     */
    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onConfigurationChanged(Configuration configuration) {
    }

    default void onBackPressed() {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Gets every request code from the host; implementations filter by their own code, as
     * PermissionsChecker does.
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
