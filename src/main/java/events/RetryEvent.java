package events;

/** A chip read that failed and is retried, with the code of the failure. */
public final class RetryEvent {
    public final int code;

    public RetryEvent(int code) {
        this.code = code;
    }
}
