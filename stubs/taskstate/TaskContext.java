package taskstate;

/** Stand-in for the context of one ML Kit task (not served): its cancellation token. */
public class TaskContext {
    public Object token;
}
