/*
 * Share plugin contract: one share call taking string fields, plus the plugin id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * 分享插件，结果通过 ShareWrapper.onShareResult 返回；其余功能为插件的同名公开方法，按名称调用
 */
public interface InterfaceShare {
    void share(Hashtable<String, String> info);

    String getPluginId();
}
