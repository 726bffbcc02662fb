package delayed;

/** Stand-in for CameraX's cancel listener of a Handler-scheduled task (not served). */
public final class DelayedTask {
    public final Object task;
    public final Object handler;

    public DelayedTask(Object task, Object handler) {
        this.task = task;
        this.handler = handler;
    }
}
