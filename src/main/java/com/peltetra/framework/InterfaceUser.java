package com.peltetra.framework;

/**
 * 用户插件，结果通过 UserWrapper.onActionResult 返回；
 * 其余功能（logout、exit 等）为插件的同名公开方法，按名称调用
 */
public interface InterfaceUser {
    /**
     * Returns before login finishes. UserGH reports the outcome later through UserWrapper.
     */
    void login();

    String getPluginId();
}
