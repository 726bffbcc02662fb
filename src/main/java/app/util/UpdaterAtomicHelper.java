/*
 * Implements the AtomicHelper operations with five caller-supplied AtomicReferenceFieldUpdater
 * instances, one per field. They cover a waiter node's thread and next link, and a node's state,
 * waiter head and value. Swaps and compare-and-set calls are atomic on the node's field, while the
 * two setters use lazySet.
 */
package app.util;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Updaters are bound by position in the order thread, next, state, waiter head, value. Because
     * the types are raw, a mismatch is not caught at compile time.
     */
    public UpdaterAtomicHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.stateUpdater = atomicReferenceFieldUpdater3;
        this.headUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final WaiterNode getAndSetWaiters(AtomicNode atomicNode) {
        WaiterNode waiterNode = WaiterNode.EMPTY;
        // Writes EMPTY even when the head already holds it, and returns the previous head either
        // way.
        return (WaiterNode) this.headUpdater.getAndSet(atomicNode, waiterNode);
    }

    @Override
    public final WaiterNode2 getAndSetState(AtomicNode atomicNode) {
        WaiterNode2 waiterNode2 = WaiterNode2.EMPTY_NODE;
        return (WaiterNode2) this.stateUpdater.getAndSet(atomicNode, waiterNode2);
    }

    @Override
    public final void setNext(WaiterNode2 waiterNode2, WaiterNode2 waiterNode22) {
        // lazySet is an ordered write that other threads may see later than they would a volatile
        // set.
        this.nextUpdater.lazySet(waiterNode2, waiterNode22);
    }

    @Override
    public final void setThread(WaiterNode2 waiterNode2, Thread thread) {
        this.threadUpdater.lazySet(waiterNode2, thread);
    }

    @Override
    public final boolean casWaiters(AtomicNode atomicNode, WaiterNode waiterNode, WaiterNode waiterNode2) {
        // compareAndSet matches by reference and returns false without writing when the head has
        // changed.
        return this.headUpdater.compareAndSet(atomicNode, waiterNode, waiterNode2);
    }

    @Override
    public final boolean casValue(AtomicNode atomicNode, Object obj, Object obj2) {
        return this.valueUpdater.compareAndSet(atomicNode, obj, obj2);
    }

    @Override
    public final boolean casState(AtomicNode atomicNode, WaiterNode2 waiterNode2, WaiterNode2 waiterNode22) {
        return this.stateUpdater.compareAndSet(atomicNode, waiterNode2, waiterNode22);
    }
}
