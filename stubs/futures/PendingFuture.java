package futures;

/** Stand-in for firebase-components' Provider (Google's repository only): gives its value. */
public interface PendingFuture {
    Object get();
}
