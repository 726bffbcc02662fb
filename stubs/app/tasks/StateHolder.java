package app.tasks;

/** Stand-in for an unidentified library holder of a field table (ActionTask 17). */
public final class StateHolder {
    public Object fieldMap;
}
