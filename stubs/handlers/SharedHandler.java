package handlers;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for CameraX's MainThreadAsyncHandler (not served): one shared handler on the main thread. */
public final class SharedHandler {
    private static Handler handler;

    private SharedHandler() {
    }

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
