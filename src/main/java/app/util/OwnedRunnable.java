/*
 * A Runnable whose run does nothing; it carries a PendingTask, used for its toString, and an owner
 * thread set through setOwnerThread.
 */
package app.util;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable
        extends AbstractOwnableSynchronizer
        implements Runnable {

    @Override
    public final void
    run() {

    }

    public final PendingTask task;

    public OwnedRunnable(PendingTask task) {
        this.task = task;
    }

    /**
     * Gives static access to the protected setExclusiveOwnerThread.
     */
    public static void
    setOwnerThread(OwnedRunnable runner, Thread thread) {
        runner.setExclusiveOwnerThread(thread);
    }

    @Override
    public final String toString() {
        return task.toString();
    }
}
