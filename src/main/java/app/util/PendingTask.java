package app.util;

/** A task that the thread running it may be interrupted out of (Guava InterruptibleTask). */
public abstract class PendingTask implements Runnable {
}
