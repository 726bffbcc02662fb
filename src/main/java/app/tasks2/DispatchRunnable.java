package app.tasks2;

/** Holder of the task callback that ResultTask mode 0 reports to. */
public final class DispatchRunnable {
    public TaskCallback callback;
}
