package callbacks;

/**
 * Stand-in for Play services tasks' success-listener holder (internal, obfuscated in the served
 * library): the listener, cleared on cancel, and the lock it is read under.
 */
public final class Dispatcher {
    public final Object lock = new Object();
    public Object callback;

    public Dispatcher(Object callback) {
        this.callback = callback;
    }
}
