package callbacks;

/** Stand-in for an unidentified library registry's entry (app.tasks.ActionTask 20). */
public interface CallbackEntry {
}
