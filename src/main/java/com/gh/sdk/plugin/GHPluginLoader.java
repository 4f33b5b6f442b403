/*
 * Confirms the plugin entry class can be loaded, then reads the plugin's settings from string
 * resources into a GHResInfo, saves it through GHLib and stores a GHPluginParams copy as JSON in
 * the config preferences. The loaded flag turns true only at the end of a successful load, and
 * GHPluginCheck, ContextImpl and CheckPurchaseActivityHelper all read this one shared instance.
 * Each failure stops load early and returns its own PluginLoadingErrorCode value.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.PluginLoadingErrorCode;
import com.gh.sdk.util.dto.GHResInfo;

/**
 * 插件加载。插件（com.gh.platform.*）与宿主打在同一个 app 里，没有 dex 文件：
 * 类加载器就是 app 的，插件参数（包名、版本、游戏参数、出错提示文字）读自 app 的资源，
 * 保存为 GHResInfo 供代理 Activity 与各 SDK 读取。
 */
public class GHPluginLoader {

    /**
     * 插件入口类，用来确认插件在 app 里
     */
    private static final String PLUGIN_APP_CLASS = "com.gh.platform.app.GHApp";

    private static GHPluginLoader instance;

    /**
     * Stays false until load returns 0; setLoaded lets other code change it directly.
     */
    private boolean isLoaded = false;

    private GHPluginLoader() {
    }

    public static GHPluginLoader getInstance() {
        if (instance == null) {
            instance = new GHPluginLoader();
        }
        return instance;
    }

    /**
     * Returns the class loader that loaded this class, so plugin classes are looked up in the app
     * itself.
     */
    public ClassLoader getDexClassLoader() {
        return GHPluginLoader.class.getClassLoader();
    }

    /**
     * 已保存的插件资源信息；未加载过时为 null
     */
    public GHResInfo getResInfo(Context context) {
        return GHLib.getInstance().getResInfo(context);
    }

    /**
     * 加载插件：确认插件类存在，读取插件参数并保存（GHResInfo 与 params）
     *
     * @return 0 成功，否则为 PluginLoadingErrorCode 中的错误码
     */
    public int load(Context context) {
        // Clearing the flag first means a failed reload leaves the plugin marked as not loaded,
        // even after an earlier success.
        isLoaded = false;
        try {
            // Only checks that the class can be found; loadClass does not run its static
            // initializer or create an instance.
            getDexClassLoader().loadClass(PLUGIN_APP_CLASS);
        } catch (Throwable e) {
            e.printStackTrace();
            // Catching Throwable means an Error such as NoClassDefFoundError also yields
            // LOAD_PLUGIN_CLASS instead of propagating.
            return PluginLoadingErrorCode.LOAD_PLUGIN_CLASS;
        }
        GHResInfo resInfo = new GHResInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            resInfo.setPluginPackageName(context.getPackageName());
            // The int versionCode is stored as text through string concatenation.
            resInfo.setPluginVersionCode(packageInfo.versionCode + "");
            resInfo.setGameName(getString(context, "game_name"));
            resInfo.setPlatform(getString(context, "gh_platform"));
            resInfo.setGameCode(getString(context, "gh_gamecode"));
            // A missing resource, or a value such as "abc" that is not a number, throws here and
            // makes load return LOAD_PLUGIN_RES_INFO before anything is saved.
            resInfo.setOrientationActivity(Integer.parseInt(getString(context, "gh_orientation")));
            resInfo.setOrientationLogin(Integer.parseInt(getString(context, "gh_orientation_login")));
            resInfo.setOrientationPay(Integer.parseInt(getString(context, "gh_orientation_pay")));
            resInfo.setGHSdkError(getString(context, "gh_sdk_error"));
            resInfo.setGHOk(getString(context, "gh_ok"));
        } catch (Exception e) {
            e.printStackTrace();
            return PluginLoadingErrorCode.LOAD_PLUGIN_RES_INFO;
        }
        // Reached only after every field was read, so a partly filled GHResInfo is never saved.
        GHLib.getInstance().saveResInfo(context, resInfo);

        // The params copy every field except the two error dialog texts, which are kept only in
        // GHResInfo.
        GHPluginParams params = new GHPluginParams();
        params.setPluginPackageName(resInfo.getPluginPackageName());
        params.setPluginVersionCode(resInfo.getPluginVersionCode());
        params.setGameName(resInfo.getGameName());
        params.setPlatform(resInfo.getPlatform());
        params.setGameCode(resInfo.getGameCode());
        params.setOrientationActivity(resInfo.getOrientationActivity());
        params.setOrientationLogin(resInfo.getOrientationLogin());
        params.setOrientationPay(resInfo.getOrientationPay());
        GHLib.getInstance().getConfigSP(context).setPluginParams(JSON.toJSONString(params));

        isLoaded = true;
        return 0;
    }

    /**
     * 插件是否已加载（HYSDK.start 成功后为 true）
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * 按名字读字符串资源，没有该资源时抛出 Resources.NotFoundException
     */
    private String getString(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and it is getString with that 0 that
        // throws.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(id);
    }
}
