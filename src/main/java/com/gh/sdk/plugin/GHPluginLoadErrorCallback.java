package com.gh.sdk.plugin;

/**
 * 插件加载或反射调用出错时的回调
 */
public interface GHPluginLoadErrorCallback {

    /**
     * @param errorCode 调用方传入的错误码
     * @param e         出错的异常
     */
    void onPluginLoadError(int errorCode, Exception e);
}
