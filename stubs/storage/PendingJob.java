package storage;

/** Stand-in for an unidentified library job run later (app.tasks.ActionTask 27). */
public interface PendingJob {
    void execute();
}
