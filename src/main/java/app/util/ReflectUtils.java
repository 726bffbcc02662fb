package app.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls into optional parts (the native core, the BLE device library, the WLT decoder) by method
 * name. A method that is missing or fails gives null, which the callers check.
 */
public final class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /** The public method of the target's class (or a superclass) with that name and parameters. */
    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        return target == null ? null : getMethod(target.getClass(), name, parameterTypes);
    }

    public static Method getMethod(Object target, String name, Class<?>... parameterTypes) {
        return findMethod(target, name, parameterTypes);
    }

    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            Log.w(TAG, type.getName() + " has no method " + name, e);
            return null;
        }
    }

    /** Calls the method on target (null for a static method); null when it is missing or fails. */
    public static Object invoke(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            Log.w(TAG, "call of " + method.getName() + " failed", e);
            return null;
        }
    }

    public static Object invokeStatic(Class<?> type, Method method, Object... args) {
        return invoke(null, method, args);
    }
}
