package scheduling;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Stand-in for kotlinx.coroutines' LimitedDispatcher (1.6; the served 1.5.2 has none): at most
 * parallelism workers drain its queue on the dispatcher it guards.
 */
public final class TaskWorker extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<TaskWorker> workerCountUpdater =
            AtomicIntegerFieldUpdater.newUpdater(TaskWorker.class, "workerCount");
    public final CoroutineDispatcher guard;
    public final Object lock = new Object();
    private final int parallelism;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile int workerCount;

    public TaskWorker(CoroutineDispatcher guard, int parallelism) {
        this.guard = guard;
        this.parallelism = parallelism;
    }

    public Runnable pollTask() {
        Runnable task = queue.poll();
        if (task == null) {
            synchronized (lock) {
                workerCountUpdater.decrementAndGet(this);
                task = queue.poll();
                if (task != null) {
                    workerCountUpdater.incrementAndGet(this);
                }
            }
        }
        return task;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        synchronized (lock) {
            if (workerCount >= parallelism) {
                return;
            }
            workerCountUpdater.incrementAndGet(this);
        }
        // Workers here drain the queue without pause, unlike kotlinx.coroutines'
        // LimitedDispatcher, which re-dispatches a worker after a run of tasks so others get the
        // thread.
        guard.dispatch(this, () -> {
            for (Runnable task = pollTask(); task != null; task = pollTask()) {
                task.run();
            }
        });
    }
}
