package app.ble;

import android.os.Build;
import android.util.Log;

/** CameraX's logger (not served): Android logging behind a level check, with tags kept to Log's limit. */
public final class LogHelper {
    private LogHelper() {
    }

    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }

    /** Before API 26 a tag longer than 23 characters is refused by Log, so it is cut. */
    public static String shortenTag(String tag) {
        return Build.VERSION.SDK_INT <= 25 && tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void log(String tag, String message) {
        Log.d(shortenTag(tag), message);
    }
}
