package app.task;

/** Stand-in for CameraX's ConstantObservable (not served): an observable whose value is fixed. */
public final class ImmediateResult {
    public final ObservedValue holder;

    public ImmediateResult(Object value) {
        this.holder = new ObservedValue(value);
    }
}
