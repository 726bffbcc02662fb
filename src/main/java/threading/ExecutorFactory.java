package threading;

import executor.TaskExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the SDK's worker threads, named by a prefix and a running number; daemon threads, so a
 * worker left idle does not keep the process alive.
 */
public final class ExecutorFactory implements ThreadFactory {
    public final int kind;
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public ExecutorFactory(int kind) {
        this(kind, "DocReaderWorker-");
    }

    private ExecutorFactory(int kind, String prefix) {
        this.kind = kind;
        this.prefix = prefix;
    }

    /** A queue of the given number of threads, each named prefix + number. */
    public static TaskExecutor newExecutor(int threads, String prefix) {
        return new TaskExecutor(Executors.newFixedThreadPool(threads, new ExecutorFactory(threads, prefix)));
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, prefix + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
