package executor;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for CameraX's HandlerScheduledExecutorService.HandlerScheduledFuture (not served): a
 * task posted to a Handler, runnable until it is taken or cancelled.
 */
public final class ScheduledTask implements Runnable {
    public final AtomicReference<Runnable> pending;

    public ScheduledTask(Runnable task) {
        this.pending = new AtomicReference<>(task);
    }

    @Override
    public void run() {
        Runnable task = pending.getAndSet(null);
        if (task != null) {
            task.run();
        }
    }
}
