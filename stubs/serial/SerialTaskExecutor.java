package serial;

import dispatch.TaskExecutor;

/** Stand-in for Firebase data transport's event store as SynchronizationGuard: runs a critical section under its lock. */
public final class SerialTaskExecutor implements TaskExecutor {
    public synchronized void enqueue(Runnable section) {
        section.run();
    }
}
