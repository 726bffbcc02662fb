package fields;

/** Stand-in for an unidentified library step that advances once it is finished (ActionTask 14). */
public abstract class DrainTask {
    public boolean finished;

    public abstract void advance();
}
