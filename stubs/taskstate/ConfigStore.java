package taskstate;

/** Stand-in for an ML Kit task's completion (not served), told when the task was cancelled. */
public class ConfigStore {
    public volatile boolean cancelled;

    public void notifyCancelled() {
        cancelled = true;
    }
}
