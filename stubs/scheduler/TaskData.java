package scheduler;

import java.util.concurrent.Callable;

/** Stand-in for an unidentified library's scheduled task that CallbackRunnable's default branch runs: the work to do. */
public final class TaskData {
    public final Callable<?> work;

    public TaskData(Callable<?> work) {
        this.work = work;
    }
}
