package tasks;

/** Stand-in for ML Kit's cancellation token (not served). */
public class Result {
    public volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }
}
