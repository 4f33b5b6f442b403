/*
 * Host activity that runs a plugin activity created by reflection. loadProxyActivity reads the
 * class name from the PROXY_CLASS_NAME extra, creates it with the plugin dex class loader, and
 * hands it this activity, a map of resource info and the handler through setProxy. After that,
 * each lifecycle, result, permission and back-press callback is forwarded by method name through
 * GHPluginReflect, as long as proxyActivity is non-null. Assets, class loader and resources are
 * all taken from ContextImpl. When loading fails, proxyActivity is cleared and showError logs the
 * stack traces to SDKError.log and shows a tip that closes the activity.
 */
package com.gh.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.ContextImpl;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.PluginLoadingErrorCode;
import com.gh.sdk.util.dto.GHResInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class GHSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, GHPluginLoadErrorCallback {
    /**
     * Instance of the plugin class. It is null when loading fails, and then every forwarding block
     * below is skipped while the super calls still run.
     */
    private Object proxyActivity = null;
    /**
     * Resource id of the plugin's gh_transparent style. It stays 0 when the lookup throws or finds
     * no such style.
     */
    private int transparentTheme;

    /**
     * Receives messages the plugin posts through the Handler passed in setProxy. msg.what is the
     * request code and msg.obj is converted with toString, so obj must be non-null. The handler is
     * created with the activity on the main thread, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int requestCode = msg.what;
            String result = msg.obj.toString();
            GHControler.getInstance().handlerResult(requestCode, result, GHSDKActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the activity is created with whatever language setting it
        // applies to the resources.
        GHLib.getInstance().setLanguage(this, getResources());
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        loadProxyActivity();
        if (proxyActivity != null) {
            // Unlike the later lifecycle calls, this call passes an error code (304) and this
            // activity as the GHPluginLoadErrorCallback, so a failure can end in onPluginLoadError
            // and showError.
            GHPluginReflect.loadMethod(proxyActivity, "onCreate", new Class[]{Bundle.class}, new Object[]{savedInstanceState}, 304, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onStart", new Class[]{}, new Object[]{});
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onRestart", new Class[]{}, new Object[]{});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onResume", new Class[]{}, new Object[]{});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onPause", new Class[]{}, new Object[]{});
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onStop", new Class[]{}, new Object[]{});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onDestroy", new Class[]{}, new Object[]{});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onActivityResult", new Class[]{int.class, int.class, Intent.class}, new Object[]{requestCode, resultCode, data});
        }
    }

    @Override
    public void onBackPressed() {
        boolean doIt=true;
        if (proxyActivity != null)
            doIt = (boolean) GHPluginReflect.loadMethod(proxyActivity, "isBackPressed", new Class[]{}, new Object[]{});
        if (doIt) super.onBackPressed();
        if (proxyActivity != null) {
            GHPluginReflect.loadMethod(proxyActivity, "onBackPressed", new Class[]{}, new Object[]{});
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (proxyActivity != null) {
            // super is not called, so permission results reach only the plugin.
            GHPluginReflect.loadMethod(proxyActivity, "onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class}, new Object[]{requestCode, permissions, grantResults});
        }
    }

    @Override
    public void setTheme(int resid) {
        try {
            // Looks up the style by name in the package named in the plugin params JSON from the
            // config store. Any exception here, such as missing params or bad JSON, leaves
            // transparentTheme unchanged.
            transparentTheme = getResources()
                    .getIdentifier("gh_transparent",
                            "style", JSON.parseObject(GHLib.getInstance().getConfigSP(this).getPluginParams(),
                                    GHPluginParams.class).getPluginPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (transparentTheme != 0) {
            super.setTheme(transparentTheme);
        } else {
            // Fallback when no plugin style was found: the platform's translucent fullscreen theme
            // without a title bar.
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }

    }

    /**
     * 加载代理Activity
     */
    public void loadProxyActivity() {
        String proxyActivityClassName = getIntent().getStringExtra("PROXY_CLASS_NAME");
        // The instance is created before the checks below. If either check fails, the instance is
        // dropped, so the forwarding in onCreate and the later callbacks is skipped.
        proxyActivity = GHPluginReflect.loadNewInstance(ContextImpl.getInstance().getDexClassLoader(this.getApplication()), proxyActivityClassName);

        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(this);
        if (resInfo == null) {
            proxyActivity = null;
            showError(PluginLoadingErrorCode.LOAD_PLUGIN_RES_INFO);
            return;
        }
        Resources resources = getResources();
        // getResources here is the override below, so the check covers the ContextImpl resources;
        // failure shows error code 309.
        if (resources == null) {
            proxyActivity = null;
            showError(309);
            return;
        }
        // Plugin metadata passed to setProxy by key. "res" carries the ContextImpl resources,
        // which the plugin receives along with the orientation settings for activity, login and
        // pay.
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("packageName", resInfo.getPluginPackageName());
        resMap.put("versionCode", resInfo.getPluginVersionCode());
        resMap.put("gameName", resInfo.getGameName());
        resMap.put("platform", resInfo.getPlatform());
        resMap.put("gameCode", resInfo.getGameCode());
        resMap.put("orientationActivity", resInfo.getOrientationActivity());
        resMap.put("orientationLogin", resInfo.getOrientationLogin());
        resMap.put("orientationPay", resInfo.getOrientationPay());
        resMap.put("res", resources);
        // Calls setProxy with this host, the map and the handler. A failure is reported with error
        // code 303 through this callback.
        GHPluginReflect.loadMethod(proxyActivity, "setProxy", new Class[]{Activity.class, Map.class, Handler.class}, new Object[]{this, resMap, handler}, 303, this);
    }

    /**
     * 出错后的显示信息
     *
     * @param errorCode 错误码
     */
    public void showError(int errorCode) {
        // A fresh Exception is created here, so the logged trace shows where showError was called
        // from.
        showError(errorCode, new Exception());
    }

    public void showError(int errorCode, Exception e) {
        String btText = "ok";
        String errorCodeStr = "sdk error code:" + errorCode;
        // Without resource info, the message keeps the plain "sdk error code:" prefix and an "ok"
        // button. For example, code 309 then shows "sdk error code:309".
        GHResInfo resInfo = GHPluginLoader.getInstance().getResInfo(this);
        if (resInfo != null) {
            errorCodeStr = resInfo.getGHSdkError() + errorCode;
            btText = resInfo.getGHOk();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable ex = e.getCause();
        // Appends the trace of each cause in the chain after the main trace, so the log holds the
        // whole chain as one string.
        while (ex != null) {
            ex.printStackTrace(pw);
            ex = ex.getCause();
        }
        pw.close();
        String result = "" + sw.toString();
        // The text is written to SDKError.log through the application context before the tip is
        // shown.
        GHUtil.saveErrorLog(this.getApplicationContext(), "SDKError.log", result);
        new GHTip(this)
                .setMessage(errorCodeStr)
                .setOnSingleListener(btText, new GHTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        // Confirming the tip finishes the host activity, and with it the forwarded
                        // onDestroy to the plugin.
                        finish();
                    }
                })
                .show();
    }

    @Override
    public AssetManager getAssets() {
        // Assets, class loader and resources are all taken from ContextImpl. The dex class loader
        // is the same one loadProxyActivity uses to create the plugin instance.
        return ContextImpl.getInstance().getAssetManager(getApplicationContext());
    }

    @Override
    public ClassLoader getClassLoader() {
        return ContextImpl.getInstance().getDexClassLoader(this.getApplicationContext());
    }

    @Override
    public Resources getResources() {
        return ContextImpl.getInstance().getResources(this.getApplicationContext(), super.getResources());
    }

    @Override
    public void onPluginLoadError(int errorCode, Exception e) {
        // Load failures reported by GHPluginReflect end in the same dialog and log as the checks
        // in loadProxyActivity.
        showError(errorCode, e);
    }
}
