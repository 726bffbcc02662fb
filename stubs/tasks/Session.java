package tasks;

/** Stand-in for an ML Kit task's result sink (not served): the listener of its success or failure. */
public class Session {
    public Listener target;

    public interface Listener {
        void onSuccess(Object result);

        void onFailure(Exception error);
    }
}
