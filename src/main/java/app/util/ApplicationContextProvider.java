/*
 * Looks up the process's Application through reflection on ActivityThread and returns its
 * application Context, or null when the lookup fails or yields no Application.
 */
package app.util;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public abstract class ApplicationContextProvider {

    public static Context getApplicationContext() {
        Application application = null;
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver, and its
            // result becomes the receiver for getApplication.
            application = (Application) activityThread.getMethod("getApplication").invoke(activityThread.getMethod("currentActivityThread").invoke(null, new Object[0]), new Object[0]);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        Context context = null;
        if (application != null) {
            context = application.getApplicationContext();
        }
        return context;
    }
}
