package recreation;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Stand-in for androidx.core's ActivityRecreator (package-private in the served library): the
 * platform's hidden ActivityThread stop methods it calls, or null where the platform has none.
 */
public final class ActivityRecreator {
    public static final Method stopWithReason = stopMethod(IBinder.class, boolean.class, String.class);
    public static final Method stopLegacy = stopMethod(IBinder.class, boolean.class);

    private ActivityRecreator() {
    }

    private static Method stopMethod(Class<?>... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
