package app.task;

/** Stand-in for CameraX's LiveDataObservable.Result (not served): one value of an observable. */
public final class ObservedValue {
    public final Object value;

    public ObservedValue(Object value) {
        this.value = value;
    }
}
