package executor;

/** Stand-in for Guava's SequentialExecutor.WorkerRunningState (package-private in the served library). */
public enum WorkerState {
    IDLE,
    QUEUING,
    QUEUED,
    RUNNING
}
