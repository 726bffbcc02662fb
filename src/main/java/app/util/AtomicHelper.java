package app.util;

/**
 * The atomic steps on an AtomicNode and its waiter nodes (Guava AbstractFuture.AtomicHelper):
 * waiters holds the listener list (WaiterNode), state the waiter list (WaiterNode2).
 */
public abstract class AtomicHelper {
    public abstract WaiterNode getAndSetWaiters(AtomicNode future);

    public abstract WaiterNode2 getAndSetState(AtomicNode future);

    public abstract void setNext(WaiterNode2 node, WaiterNode2 next);

    public abstract void setThread(WaiterNode2 node, Thread thread);

    public abstract boolean casWaiters(AtomicNode future, WaiterNode expect, WaiterNode update);

    public abstract boolean casValue(AtomicNode future, Object expect, Object update);

    public abstract boolean casState(AtomicNode future, WaiterNode2 expect, WaiterNode2 update);
}
