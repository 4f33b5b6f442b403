/*
 * Payment plugin contract: one purchase entry point taking string product fields, plus the plugin
 * id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * 支付插件，结果通过 IAPWrapper.onPayResult 返回；其余功能为插件的同名公开方法，按名称调用
 */
public interface InterfaceIAP {
    void payForProduct(Hashtable<String, String> productInfo);

    String getPluginId();
}
