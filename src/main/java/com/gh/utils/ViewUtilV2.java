package com.gh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.platform.plugin.GHPluginActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Builds a screen from its class by naming conventions, so screens name neither layouts nor ids:
 * <ul>
 * <li>layout: the simple class name in lower case with "_" between words, e.g. GhLoginActivity
 * uses layout gh_login_activity (a screen without such a layout gets no content view);</li>
 * <li>views: every field named gh_* gets the view whose id has that name;</li>
 * <li>actions: every CoreAction field is created with its (Context) constructor and handed to the
 * screen's public setAction(CoreAction).</li>
 * </ul>
 */
public class ViewUtilV2 {

    /**
     * Sets the activity's layout, then fills its view and action fields. For a plugin screen the
     * activity's own setContentView/findViewById/getActivity reach the host's proxy activity.
     */
    public static void initAll(Activity activity) {
        // The layout is looked up by the name derived from the class; for example, a class named
        // GhPayActivity uses gh_pay_activity.
        int layout = ResLoader.getLayout(activity, getLayoutName(activity.getClass()));
        if (layout != 0) {
            // The content view must be set before initView, because the finder searches the decor
            // view.
            activity.setContentView(layout);
        }
        initView(activity, new ViewFinder(activity.getWindow().getDecorView(), activity));
        // Actions are created last, so a setAction sees the view fields already filled.
        initAction(activity, getContext(activity));
    }

    /**
     * Fills every gh_* field of the target (its class and superclasses) whose type is a View with
     * the view of that id found by the finder; fields with no such view stay as they are.
     */
    public static void initView(Object target, ViewFinder finder) {
        // The walk climbs the superclasses until it reaches null or a class named android.* or
        // java.*.
        for (Class<?> clazz = target.getClass(); isOwnClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.getName().startsWith("gh_")
                        || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                View view = finder.findViewById(field.getName());
                // The instance check keeps a view of another class out of the field, so Field.set
                // does not fail with a type mismatch.
                if (view != null && field.getType().isInstance(view)) {
                    setField(target, field, view);
                }
            }
        }
    }

    /**
     * Creates each unset CoreAction field with its (Context) constructor and passes it to the
     * target's setAction(CoreAction), which registers the target as observer and runs init.
     */
    private static void initAction(Object target, Context context) {
        Method setAction = null;
        try {
            // getMethod sees only public methods, including inherited ones. A non-public setAction
            // counts as absent.
            setAction = target.getClass().getMethod("setAction", CoreAction.class);
        } catch (NoSuchMethodException e) {
            // no setAction: the actions are only created
        }
        for (Class<?> clazz = target.getClass(); isOwnClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (Modifier.isStatic(field.getModifiers()) || !CoreAction.class.isAssignableFrom(type)
                        || Modifier.isAbstract(type.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A field that is already set is kept, so calling this again neither replaces
                    // an action nor runs setAction for it again.
                    if (field.get(target) != null) {
                        continue;
                    }
                    // This needs a public (Context) constructor. A failure is printed, and the
                    // loop goes on with the next field.
                    Constructor<?> constructor = type.getConstructor(Context.class);
                    Object action = constructor.newInstance(context);
                    field.set(target, action);
                    if (setAction != null) {
                        // setAction runs once for each action created, so several CoreAction
                        // fields give several calls.
                        setAction.invoke(target, action);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * "GhLoginActivity" gives "gh_login_activity".
     */
    public static String getLayoutName(Class<?> clazz) {
        String name = clazz.getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                // A capital starts a word when it follows a lower-case letter, or when a
                // lower-case letter follows it (the end of a run of capitals). So
                // "GHLoginActivity" also gives "gh_login_activity". Digits and other characters
                // are copied as they are.
                boolean wordStart = i > 0 && (Character.isLowerCase(name.charAt(i - 1))
                        || (i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1))));
                if (wordStart && sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The context actions use: a plugin screen's getActivity() (the proxy activity in proxy
     * mode), else the activity itself.
     */
    private static Context getContext(Activity activity) {
        if (activity instanceof GHPluginActivity) {
            return ((GHPluginActivity) activity).getActivity();
        }
        return activity;
    }

    /**
     * Classes of the app itself; the walk up the hierarchy stops at the framework's.
     */
    private static boolean isOwnClass(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        String name = clazz.getName();
        // Only the name prefix is checked; classes of other libraries count as the app's own.
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static void setField(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
