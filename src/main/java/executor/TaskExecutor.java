package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * One of the SDK's worker queues: the tasks given to it run on its thread pool, which is shut down
 * with the reader.
 */
public final class TaskExecutor implements Executor {
    public final ExecutorService executor;

    public TaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
