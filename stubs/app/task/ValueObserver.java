package app.task;

/** Stand-in for CameraX's Observable.Observer (not served): new values, or the error instead. */
public interface ValueObserver {
    void onValue(Object value);

    void onError(Throwable error);
}
