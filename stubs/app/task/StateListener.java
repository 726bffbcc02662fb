package app.task;

/** Stand-in for CameraX's Observable.Observer (not served): told the observed value. */
public interface StateListener {
    void onNewData(Object value);
}
