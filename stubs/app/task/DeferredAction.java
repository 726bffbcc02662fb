package app.task;

/** Stand-in for an unidentified library action performed later (ActionTask 15). */
public interface DeferredAction {
    void perform();
}
