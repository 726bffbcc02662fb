package core;

import android.content.Context;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's initialisation attempt on the camera executor: records the application context and completes the init future. */
public final class InitTask implements Runnable {
    private final CameraRuntime runtime;
    private final Context context;
    private final CallbackToFutureAdapter.Completer completer;

    public InitTask(CameraRuntime runtime, Context context, Executor executor, int attempt, CallbackToFutureAdapter.Completer completer, long startMillis) {
        this.runtime = runtime;
        this.context = context;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            runtime.context = context.getApplicationContext();
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
