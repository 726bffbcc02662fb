package camera;

/** Stand-in for an unidentified library's single result that app.task.DispatchRunnable 0 hands to a listener. */
public final class Result {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }
}
