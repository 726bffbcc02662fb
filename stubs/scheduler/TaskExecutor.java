package scheduler;

import listeners.TaskCallback;

import java.util.concurrent.ExecutorService;

/** Stand-in for an unidentified library's task runner that CallbackRunnable's default branch calls: runs the task and reports on the executor. */
public final class TaskExecutor {
    public void runTask(TaskData data, ExecutorService executor, TaskCallback callback) {
        Object result = null;
        Throwable error = null;
        try {
            result = data.work.call();
        } catch (Throwable e) {
            error = e;
        }
        final Object r = result;
        final Throwable t = error;
        executor.execute(() -> callback.onComplete(r, t));
    }
}
