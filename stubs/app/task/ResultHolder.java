package app.task;

import camera.Result;

import java.util.List;

/** Stand-in for an unidentified library's holder of a result listener (app.task.DispatchRunnable 0). */
public final class ResultHolder {
    public interface Listener {
        void onResult(Result result);

        void onResults(List results);
    }

    public final Listener listener;

    public ResultHolder(Listener listener) {
        this.listener = listener;
    }
}
