/*
 * Wraps reflection on plugin classes so callers never see an exception: every public method
 * returns the invoked result, or null on failure. Overloads without an error code pass 0 and no
 * callback, so their failures are only printed, and loadClassCtor always reports that way. Method
 * lookup on objects goes through findMethod, and every failure passes through onError, which
 * unwraps and normalizes the exception before handing it on.
 */
package com.gh.sdk.plugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件类的反射调用。出错时返回 null；带错误码的方法另外把错误交给 GHPluginLoadErrorCallback。
 */
public class GHPluginReflect {

    /**
     * 调用插件类的静态方法
     */
    public static Object loadStaticMethod(ClassLoader classLoader, String className, String methodName,
                                          Class[] paramTypes, Object[] params) {
        return loadStaticMethod(classLoader, className, methodName, paramTypes, params, 0, null);
    }

    public static Object loadStaticMethod(ClassLoader classLoader, String className, String methodName,
                                          Class[] paramTypes, Object[] params,
                                          int errorCode, GHPluginLoadErrorCallback callback) {
        try {
            Class<?> clazz = classLoader.loadClass(className);
            // getMethod finds only public methods, inherited ones included, so a non-public static
            // method fails here and is reported through onError.
            Method method = clazz.getMethod(methodName, paramTypes);
            // Still needed for a public method declared in a non-public class, which otherwise
            // throws IllegalAccessException on invoke.
            method.setAccessible(true);
            // A null receiver works because the method is static; a void method also returns null,
            // so null alone does not signal failure.
            return method.invoke(null, params);
        } catch (Throwable e) {
            onError(errorCode, e, callback);
        }
        return null;
    }

    /**
     * 用指定构造方法创建插件类的实例
     */
    public static Object loadClassCtor(ClassLoader classLoader, String className, Class[] paramTypes, Object[] params) {
        try {
            Class<?> clazz = classLoader.loadClass(className);
            // getConstructor finds only public constructors whose parameter types match exactly.
            Constructor<?> constructor = clazz.getConstructor(paramTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(params);
        } catch (Throwable e) {
            // Always reports code 0 with no callback, so constructor failures are only printed.
            onError(0, e, null);
        }
        return null;
    }

    /**
     * 用无参构造方法创建插件类的实例
     */
    public static Object loadNewInstance(ClassLoader classLoader, String className) {
        // Returns null when the class has no public no-argument constructor.
        return loadClassCtor(classLoader, className, new Class[]{}, new Object[]{});
    }

    /**
     * 调用对象的无参方法
     */
    public static Object loadMethod(Object obj, String methodName) {
        return loadMethod(obj, methodName, new Class[]{}, new Object[]{});
    }

    public static Object loadMethod(Object obj, String methodName, Class[] paramTypes, Object[] params) {
        return loadMethod(obj, methodName, paramTypes, params, 0, null);
    }

    public static Object loadMethod(Object obj, String methodName, Class[] paramTypes, Object[] params,
                                    int errorCode, GHPluginLoadErrorCallback callback) {
        if (obj == null) {
            // A null object is reported before any reflection runs, as a NullPointerException
            // naming the method, with the caller's code and callback.
            onError(errorCode, new NullPointerException("plugin object is null, method " + methodName), callback);
            return null;
        }
        try {
            // The search starts from the object's runtime class, so a method redeclared in a
            // subclass is found before the one in its parent.
            Method method = findMethod(obj.getClass(), methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(obj, params);
        } catch (Throwable e) {
            onError(errorCode, e, callback);
        }
        return null;
    }

    /**
     * 先找公有方法（含父类），找不到再沿插件自己的父类找声明的方法；
     * 不调用 android.* 类的非公有方法（插件对象没有挂到系统上）
     */
    private static Method findMethod(Class<?> clazz, String methodName, Class[] paramTypes) throws NoSuchMethodException {
        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            Class<?> c = clazz;
            // For example, starting from a plugin activity it tries that class, then its plugin
            // base class, and stops on reaching android.app.Activity; getDeclaredMethod also finds
            // private methods at each step.
            while (c != null && !c.getName().startsWith("android.")) {
                try {
                    return c.getDeclaredMethod(methodName, paramTypes);
                } catch (NoSuchMethodException ignored) {
                    c = c.getSuperclass();
                }
            }
            // Rethrows the first exception from getMethod, not the last one from
            // getDeclaredMethod.
            throw e;
        }
    }

    /**
     * 插件方法自己抛出的异常取出原因；Error（如找不到类）包成 Exception 交给回调
     */
    private static void onError(int errorCode, Throwable e, GHPluginLoadErrorCallback callback) {
        Throwable cause = e;
        if (e instanceof InvocationTargetException && e.getCause() != null) {
            cause = e.getCause();
        }
        // For example a NoClassDefFoundError becomes a new Exception whose cause is that error,
        // because the callback accepts only Exception.
        Exception error = cause instanceof Exception ? (Exception) cause : new Exception(cause);
        // Printed whether or not a callback is given.
        error.printStackTrace();
        if (callback != null) {
            callback.onPluginLoadError(errorCode, error);
        }
    }
}
