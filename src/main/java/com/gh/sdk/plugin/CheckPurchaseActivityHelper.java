/*
 * Wraps a caller's Context so that every call passes through except getClassLoader, which returns
 * GHPluginLoader's class loader, the one that loaded GHPluginLoader itself.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 交给插件 helper 类（CheckPurchaseHelper、PriceInternationalizationHelper）的 Context，
 * 包住调用方的 Context，类加载器用插件的。
 */
public class CheckPurchaseActivityHelper extends ContextWrapper {

    public CheckPurchaseActivityHelper(Context base) {
        super(base);
    }

    @Override
    public ClassLoader getClassLoader() {
        return GHPluginLoader.getInstance().getDexClassLoader();
    }
}
