package tasks;

import com.ralnevio.documentreader.api.CallbackAdapter;

import errors.ErrorInfo;

/** Hands a core command's outcome (action and error) to the capture screen's file callback, on the executor it is posted to. */
public final class CompletionTask implements Runnable {
    private final CallbackAdapter callback;
    private final int action;
    private final Object error;

    public CompletionTask(CallbackAdapter callback, int action, Object error, int mode) {
        this.callback = callback;
        this.action = action;
        this.error = error;
    }

    @Override
    public void run() {
        callback.storeFile(action, (ErrorInfo) error);
    }
}
