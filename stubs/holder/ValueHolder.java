package holder;

/** Stand-in for an unidentified library holder of one value (app.ui.tasks.DispatchRunnable 26). */
public final class ValueHolder {
    public Object value;
}
