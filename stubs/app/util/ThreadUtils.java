package app.util;

import android.os.Looper;

import androidx.core.util.Preconditions;

/** Stand-in for CameraX's Threads (not served): main-thread checks. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkMainThread() {
        Preconditions.checkState(isMainThread(), "Not in application's main thread");
    }
}
