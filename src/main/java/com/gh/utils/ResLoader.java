package com.gh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gh.core.GHApplication;
import com.gh.view.GHFixHelper;

import java.lang.reflect.Field;

/**
 * Looks resources up by name (Resources.getIdentifier) in the plugin's package: the one
 * GHApplication holds once a plugin screen has started, else the context's own package.
 * An unknown name gives id 0 (and null or 0 from the getters below).
 */
public class ResLoader {

    /**
     * Packages whose generated R class may hold the styleable arrays; aapt writes this app's R
     * into rsdk.webgame (--custom-package).
     */
    private static final String[] R_PACKAGES = {null, "rsdk.webgame"};

    /**
     * The plugin's package comes first; the context's own package is used only while GHApplication
     * holds no package name.
     */
    private static String getPackageName(Context context) {
        String packageName = GHApplication.getInstance().getPackageName();
        return packageName != null ? packageName : context.getPackageName();
    }

    /**
     * A null name returns 0 without a lookup. The type is the resource type name, such as "id",
     * "layout", "string" or "dimen".
     */
    public static int getId(Context context, String type, String name) {
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, getPackageName(context));
    }

    /**
     * Id of a view (type "id").
     */
    public static int getId(Context context, String name) {
        return getId(context, "id", name);
    }

    public static int getLayout(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }

    public static int getStyle(Context context, String name) {
        return getId(context, "style", name);
    }

    public static View getView(Activity activity, String name) {
        // An unknown name reaches findViewById as id 0.
        return activity.findViewById(getId(activity, name));
    }

    public static View findView(Context context, View view, String name) {
        return view.findViewById(getId(context, name));
    }

    /**
     * The string of that name, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = getId(context, "string", name);
        return id == 0 ? "" : context.getResources().getString(id);
    }

    public static String[] getStringArray(Context context, String name) {
        int id = getId(context, "array", name);
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, "color", name);
        // 0 for an unknown name is also the colour int for fully transparent black.
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    /**
     * A dimension in pixels as written in the resources (the design units of GHFixHelper).
     */
    public static float getDimension(Context context, String name) {
        int id = getId(context, "dimen", name);
        return id == 0 ? 0 : context.getResources().getDimension(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getId(context, "drawable", name);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /**
     * The drawable drawn into a bitmap of width x height design units (scaled by GHFixHelper).
     */
    public static Drawable getDrawable(Context context, String name, int width, int height) {
        Drawable drawable = getDrawable(context, name);
        if (drawable == null) {
            return null;
        }
        // Both sides use getFixWidth, so the bitmap keeps the design aspect ratio on any screen
        // shape. Math.max keeps each side at least 1 pixel, because createBitmap rejects a size of
        // 0. For example, width 100 with a 720 px short side and design width 1080 gives 100 * 720
        // / 1080 = 66 px.
        int w = Math.max(1, (int) GHFixHelper.getFixWidth(context, width));
        int h = Math.max(1, (int) GHFixHelper.getFixWidth(context, height));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the drawable would not fill the bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The attribute ids of a declare-styleable, read from the generated R class.
     */
    public static int[] getstyleableArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        // A missing name, or a field that holds an index instead of an array, gives an empty
        // array.
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /**
     * The index of one attribute in its declare-styleable ("<styleable>_<attr>").
     */
    public static int getStyleable(Context context, String name) {
        Object value = getStyleableField(context, name);
        // A missing name also gives 0, which is the same value as the index of a styleable's first
        // attribute.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(Context context, String name) {
        for (String rPackage : R_PACKAGES) {
            // The null entry stands for the package chosen by getPackageName. It is tried first,
            // before the fixed R package.
            String packageName = rPackage == null ? getPackageName(context) : rPackage;
            try {
                // The context's class loader is used so that an R class visible only to that
                // loader can be found. Passing true runs the class's static initialiser.
                Class<?> styleable = Class.forName(packageName + ".R$styleable", true, context.getClassLoader());
                Field field = styleable.getField(name);
                return field.get(null);
            } catch (Exception e) {
                // not in this R class, try the next one
            }
        }
        // Null means no R class in R_PACKAGES has a public field of that name.
        return null;
    }
}
