package callbacks;

/** Stand-in for ML Kit's closing detector task (not served): what is told once a close is done. */
public final class Session {
    public interface Dispatcher {
        void dispatch(Object result);
    }

    public final Dispatcher dispatcher;

    public Session(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
