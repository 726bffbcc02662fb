package executor;

import java.util.ArrayDeque;

/**
 * Stand-in for Guava's SequentialExecutor (package-private in the served library): the queued
 * tasks, the worker's state and how many drains have started.
 */
public final class SequentialExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    public long workerRunCount;
}
