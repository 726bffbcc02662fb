/*
 * Runs every submitted task, in submission order, on one lazily started daemon thread named
 * ml-task that is never shut down.
 */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for ML Kit's background task executor (not served): one worker thread. */
public final class ExecutorHolder implements Executor {
    public static final ExecutorHolder INSTANCE = new ExecutorHolder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ml-task");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorHolder() {
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
