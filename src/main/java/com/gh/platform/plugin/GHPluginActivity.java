package com.gh.platform.plugin;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gh.sdk.util.GHPluginParams;

import java.util.Map;

/**
 * Base of every plugin screen. Started by class name, a screen runs inside the host's proxy
 * activity (GHSDKActivity): the host creates it, calls setProxy and forwards the lifecycle calls.
 * In proxy mode the screen draws into the proxy (content view, window, views), reads the proxy's
 * intent, starts screens and finishes through it, and reports to the host with handlerCallback.
 * Started directly as an activity of its own (no setProxy), it behaves as a plain Activity.
 */
public class GHPluginActivity extends Activity {

    /**
     * True after setProxy: the screen lives in the host's proxy activity.
     */
    protected boolean isProxyMode = false;
    /**
     * Set only by setProxy; it stays null outside proxy mode.
     */
    protected GHPluginParams pluginParams;
    /**
     * The proxy activity in proxy mode.
     */
    protected Activity that;
    /**
     * Null outside proxy mode, which makes handlerCallback do nothing there.
     */
    private Handler callbackHandler;
    /**
     * The Resources passed as "res"; when absent, getResources falls back to the proxy's own.
     */
    private Resources proxyResources;

    /**
     * Called by the host before onCreate. params holds packageName, versionCode, gameName,
     * platform, gameCode, orientationActivity/Login/Pay and res (the proxy's Resources); the
     * handler takes handlerCallback's results.
     */
    public void setProxy(Activity proxyActivity, Map<String, Object> params, Handler handler) {
        // Call setProxy before onCreate and only once: attachBaseContext below throws
        // IllegalStateException if a base context is already set, including one the framework
        // attached. proxyActivity must not be null.
        this.that = proxyActivity;
        this.isProxyMode = true;
        this.callbackHandler = handler;
        pluginParams = new GHPluginParams();
        if (params != null) {
            // Each of these values must be a String or null; any other type throws
            // ClassCastException here.
            pluginParams.setPluginPackageName((String) params.get("packageName"));
            pluginParams.setPluginVersionCode((String) params.get("versionCode"));
            pluginParams.setGameName((String) params.get("gameName"));
            pluginParams.setPlatform((String) params.get("platform"));
            pluginParams.setGameCode((String) params.get("gameCode"));
            // Orientations go through toInt, so a missing or non-Integer value becomes 0 instead
            // of failing.
            pluginParams.setOrientationActivity(toInt(params.get("orientationActivity")));
            pluginParams.setOrientationLogin(toInt(params.get("orientationLogin")));
            pluginParams.setOrientationPay(toInt(params.get("orientationPay")));
            // Must be Resources or null, else ClassCastException.
            proxyResources = (Resources) params.get("res");
        }
        // Context calls made on the screen itself (databases, preferences, files) go to the app.
        attachBaseContext(proxyActivity.getApplicationContext());
    }

    private static int toInt(Object value) {
        // Only a boxed Integer counts: a Long 1L or the String "1" both give 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * The activity that is on screen: the proxy in proxy mode, else this one.
     */
    public Activity getActivity() {
        // Use this for dialogs and anything else that needs a live window: in proxy mode this
        // instance has only the application context as its base.
        return isProxyMode ? that : this;
    }

    /**
     * Reports a result to the host (GHSDKActivity's handler, then GHControler.handlerResult):
     * code is the callback id, json its data.
     */
    public void handlerCallback(int code, String json) {
        if (callbackHandler != null) {
            // The code becomes Message.what and a null json is sent as an empty string; the
            // handler gets it later, on its own thread, after this returns.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(code, json == null ? "" : json));
        }
    }

    /**
     * Whether the host may run its own back handling (finish the proxy) before onBackPressed.
     */
    public boolean isBackPressed() {
        // Returning false keeps the screen open on back; subclasses override it for that.
        return true;
    }

    // Lifecycle: in proxy mode the host forwards these; the framework's own lifecycle belongs to
    // the proxy, so Activity's versions run only outside proxy mode.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!isProxyMode) {
            // Subclasses must still call super.onCreate: outside proxy mode the framework requires
            // Activity.onCreate to be reached, else it throws SuperNotCalledException.
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (!isProxyMode) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (!isProxyMode) {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (!isProxyMode) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (!isProxyMode) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (!isProxyMode) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (!isProxyMode) {
            super.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isProxyMode) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isProxyMode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isProxyMode) {
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * In proxy mode the host has already asked isBackPressed and finished the proxy if allowed.
     */
    @Override
    public void onBackPressed() {
        // Outside proxy mode isBackPressed is asked here, so false leaves the screen open.
        if (!isProxyMode && isBackPressed()) {
            super.onBackPressed();
        }
    }

    // Drawing, intents and resources go through the proxy activity in proxy mode.

    @Override
    public void setContentView(int layoutResID) {
        if (isProxyMode) {
            // The layout goes into the proxy's window, so views must also be looked up there, as
            // findViewById below does.
            that.setContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isProxyMode) {
            that.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isProxyMode) {
            that.setContentView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Must stay paired with setContentView: views set on the proxy cannot be found on this
        // instance.
        return isProxyMode ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public Window getWindow() {
        return isProxyMode ? that.getWindow() : super.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return isProxyMode ? that.getWindowManager() : super.getWindowManager();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return isProxyMode ? that.getLayoutInflater() : super.getLayoutInflater();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return isProxyMode ? that.getFragmentManager() : super.getFragmentManager();
    }

    @Override
    public Object getSystemService(String name) {
        // Window and inflater services must come from the proxy, which has a window; this instance
        // does not.
        return isProxyMode ? that.getSystemService(name) : super.getSystemService(name);
    }

    @Override
    public Intent getIntent() {
        return isProxyMode ? that.getIntent() : super.getIntent();
    }

    /**
     * An intent naming a plugin screen is turned into one for the proxy activity.
     */
    @Override
    public void startActivity(Intent intent) {
        if (isProxyMode) {
            GHPluginActivityHelper.startActivity(that, intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (isProxyMode) {
            // The result goes back to the proxy and reaches this screen only if the host forwards
            // onActivityResult.
            GHPluginActivityHelper.startActivityForResult(that, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finish() {
        if (isProxyMode) {
            // Closes the proxy and this screen with it; the plugin part has no separate finish.
            that.finish();
        } else {
            super.finish();
        }
    }

    @Override
    public boolean isFinishing() {
        // Reports the proxy's state, which is what a check before touching the UI after async work
        // needs.
        return isProxyMode ? that.isFinishing() : super.isFinishing();
    }

    @Override
    public boolean isDestroyed() {
        return isProxyMode ? that.isDestroyed() : super.isDestroyed();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (isProxyMode) {
            // Applies to the window on screen, that is, the proxy's.
            that.setRequestedOrientation(requestedOrientation);
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public int getRequestedOrientation() {
        return isProxyMode ? that.getRequestedOrientation() : super.getRequestedOrientation();
    }

    @Override
    public Resources getResources() {
        if (isProxyMode) {
            // The Resources passed as "res" take precedence over the proxy's own when given.
            return proxyResources != null ? proxyResources : that.getResources();
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return isProxyMode ? that.getAssets() : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return isProxyMode ? that.getClassLoader() : super.getClassLoader();
    }

    @Override
    public Resources.Theme getTheme() {
        return isProxyMode ? that.getTheme() : super.getTheme();
    }

    /**
     * The plugin's package in proxy mode (resources are looked up there).
     */
    @Override
    public String getPackageName() {
        if (isProxyMode) {
            // Lookups by name such as getIdentifier(name, type, getPackageName()) use this
            // package; without a packageName param the proxy's package is used.
            String packageName = pluginParams.getPluginPackageName();
            return packageName != null ? packageName : that.getPackageName();
        }
        return super.getPackageName();
    }

    @Override
    public Context getApplicationContext() {
        // The same application context that setProxy attached as this screen's base.
        return isProxyMode ? that.getApplicationContext() : super.getApplicationContext();
    }
}
