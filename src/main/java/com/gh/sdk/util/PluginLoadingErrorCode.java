package com.gh.sdk.util;

/**
 * 插件加载的错误码（提示给用户，并作为错误上报的 requestType）
 */
public class PluginLoadingErrorCode {

    /**
     * 插件未加载（未调用 HYSDK.start 或启动失败）
     */
    public static final int PLUGIN_NOT_LOADED = 300;
    /**
     * 找不到插件的类
     */
    public static final int LOAD_PLUGIN_CLASS = 301;
    /**
     * 插件初始化（GHApp.init）失败
     */
    public static final int LOAD_PLUGIN_APP_INIT = 305;
    /**
     * 插件资源信息缺失
     */
    public static final int LOAD_PLUGIN_RES_INFO = 306;
}
