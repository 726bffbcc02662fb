package executors;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Flutter engine's serial task queue (its messenger's): tasks run one at a time
 * on the executor; the draining step is the first commit's ActionTask kind 9.
 */
public final class SerialQueue {
    public final Executor executor;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean running = new AtomicBoolean(false);

    public SerialQueue(Executor executor) {
        this.executor = executor;
    }
}
