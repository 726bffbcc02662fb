package registry;

import session.DocumentField;

import java.util.Map;

/** Stand-in for an unidentified library's field processor (app.task.DispatchRunnable 6). */
public interface FieldProcessor {
    void process(DocumentField field, Map.Entry entry);
}
