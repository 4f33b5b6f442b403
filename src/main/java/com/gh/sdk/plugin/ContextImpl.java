package com.gh.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 代理 Activity 使用的插件类加载器、AssetManager 与 Resources。
 * 插件与宿主打在同一个 app 里，所以都来自 app 本身。
 */
public class ContextImpl {

    private static ContextImpl instance;

    private ContextImpl() {
    }

    /**
     * Lazy and without locking. ContextImpl has no fields, so any instance that gets built behaves
     * the same.
     */
    public static ContextImpl getInstance() {
        if (instance == null) {
            instance = new ContextImpl();
        }
        return instance;
    }

    /**
     * The context is not used. Every caller gets the same loader.
     */
    public ClassLoader getDexClassLoader(Context context) {
        return GHPluginLoader.getInstance().getDexClassLoader();
    }

    public AssetManager getAssetManager(Context context) {
        return context.getAssets();
    }

    /**
     * @param superResources 代理 Activity 自己的 Resources（语言设置作用在它上面）；为 null 时用 app 的
     */
    public Resources getResources(Context context, Resources superResources) {
        if (superResources != null) {
            return superResources;
        }
        return context.getResources();
    }
}
