package session;

/** Stand-in for an unidentified library's field that a FieldProcessor processes (app.task.DispatchRunnable 6). */
public final class DocumentField {
    public Object value;
}
