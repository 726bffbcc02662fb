/*
 * Each call goes straight to logcat at its level, with no minimum-level check, unlike CameraX's
 * Logger, which checks its set minimum level first.
 */
package app.ble;

import android.util.Log;

/** Stand-in for CameraX's internal Logger (not served): tagged messages go to logcat. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void logException(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
