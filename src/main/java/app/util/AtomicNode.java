package app.util;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The fields of a Guava-style future that the atomic helpers swap (Guava AbstractFuture), and the
 * helper picked for this runtime: Unsafe, else field updaters, else the node's monitor.
 */
public class AtomicNode {
    public static final AtomicHelper HELPER;

    static {
        AtomicHelper helper;
        try {
            helper = new UnsafeAtomicHelper();
        } catch (RuntimeException | Error unsafeFailure) {
            try {
                helper = new UpdaterAtomicHelper(
                        AtomicReferenceFieldUpdater.newUpdater(WaiterNode2.class, Thread.class, "a"),
                        AtomicReferenceFieldUpdater.newUpdater(WaiterNode2.class, WaiterNode2.class, "b"),
                        AtomicReferenceFieldUpdater.newUpdater(AtomicNode.class, WaiterNode2.class, "state"),
                        AtomicReferenceFieldUpdater.newUpdater(AtomicNode.class, WaiterNode.class, "waiters"),
                        AtomicReferenceFieldUpdater.newUpdater(AtomicNode.class, Object.class, "value"));
            } catch (RuntimeException | Error updaterFailure) {
                helper = new SynchronizedAtomicHelper();
            }
        }
        HELPER = helper;
    }

    public volatile Object value;
    public volatile WaiterNode waiters;
    public volatile WaiterNode2 state;
}
