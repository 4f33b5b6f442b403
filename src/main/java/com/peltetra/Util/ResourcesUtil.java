/*
 * Looks up resource ids by name in the app's own package, with one wrapper for each resource type.
 */
package com.peltetra.Util;

import android.content.Context;

/**
 * 按名称查找应用资源的 id，找不到时返回 0
 */
public class ResourcesUtil {
    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    private static int getResourceId(Context context, String name, String type) {
        // getIdentifier searches by name on every call and returns 0 when no resource of that type
        // and name exists, so callers must check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
