package events;

/** Tells Dart that a chip read failed with a result code and the screen waits for another try. */
public final class RetryEvent {
    public final int errorCode;

    public RetryEvent(int errorCode) {
        this.errorCode = errorCode;
    }
}
