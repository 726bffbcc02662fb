package listeners;

/** Stand-in for an unidentified library's task callback that CallbackRunnable's default branch hands on: told the task's result or failure. */
public interface TaskCallback {
    void onComplete(Object result, Throwable error);
}
