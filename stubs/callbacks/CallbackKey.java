package callbacks;

/** Stand-in for an unidentified library registry's key (app.tasks.ActionTask 20). */
public interface CallbackKey {
}
