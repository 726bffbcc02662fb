package app.task;

/** Stand-in for a CameraX session's pending open task (not served): cancelled when the session aborts. */
public interface PendingTask {
    void cancel();
}
