/*
 * Supplies the atomic field operations for AtomicNode and WaiterNode2 through sun.misc.Unsafe. The
 * static block resolves the Unsafe instance and every field offset once; the methods then
 * compare-and-swap or store at those offsets. The two getAndSet methods loop on a CAS to detach a
 * whole list in one step.
 */
package app.util;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeAtomicHelper extends AtomicHelper {
    public static final Unsafe UNSAFE;
    public static final long WAITERS_OFFSET;
    public static final long LISTENERS_OFFSET;
    public static final long VALUE_OFFSET;
    public static final long THREAD_OFFSET;
    public static final long NEXT_OFFSET;

    static {
        Unsafe unsafe;
        // getUnsafe throws SecurityException for classes not loaded by the boot loader, so the
        // fallback obtains it through a privileged action.
        try {
            unsafe = Unsafe.getUnsafe();
        } catch (SecurityException unused) {
            try {
                unsafe = AccessController.doPrivileged(new UnsafeAccessAction());
            } catch (PrivilegedActionException e) {
                // The cause is unwrapped so the rethrown error carries the action's own exception.
                throw new RuntimeException("Could not initialize intrinsics", e.getCause());
            }
        }
        Class cls = AtomicNode.class;
        try {
            // Offsets are found by field name. Renaming state, waiters or value in AtomicNode, or a
            // or b in WaiterNode2, fails initialisation with a RuntimeException.
            WAITERS_OFFSET = unsafe.objectFieldOffset(cls.getDeclaredField("state"));
            LISTENERS_OFFSET = unsafe.objectFieldOffset(cls.getDeclaredField("waiters"));
            VALUE_OFFSET = unsafe.objectFieldOffset(cls.getDeclaredField("value"));
            cls = WaiterNode2.class;
            THREAD_OFFSET = unsafe.objectFieldOffset(cls.getDeclaredField("a"));
            NEXT_OFFSET = unsafe.objectFieldOffset(cls.getDeclaredField("b"));
            // UNSAFE is set only after every offset has resolved.
            UNSAFE = unsafe;
        } catch (NoSuchFieldException e2) {
            throw new RuntimeException(e2);
        }
    }

    @Override
    public final WaiterNode getAndSetWaiters(AtomicNode atomicNode) {
        WaiterNode waiterNode;
        WaiterNode empty = WaiterNode.EMPTY;
        // Atomically swaps the listener list for EMPTY and returns the previous list. If EMPTY is
        // already there, it is returned without a write, so a repeat call gets EMPTY.
        do {
            waiterNode = atomicNode.waiters;
            if (empty == waiterNode) {
                break;
            }
        } while (!casWaiters(atomicNode, waiterNode, empty));
        return waiterNode;
    }

    @Override
    public final WaiterNode2 getAndSetState(AtomicNode atomicNode) {
        WaiterNode2 waiterNode2;
        WaiterNode2 empty = WaiterNode2.EMPTY_NODE;
        // Same pattern as getAndSetWaiters for the state list: swap in EMPTY_NODE and return the
        // old head; a list already at EMPTY_NODE is returned without a write.
        do {
            waiterNode2 = atomicNode.state;
            if (empty == waiterNode2) {
                break;
            }
        } while (!casState(atomicNode, waiterNode2, empty));
        return waiterNode2;
    }

    @Override
    public final void setNext(WaiterNode2 waiter, WaiterNode2 next) {
        // Plain store with no compare; setThread below is what the no-argument WaiterNode2
        // constructor calls through AtomicNode.HELPER to record the creating thread.
        UNSAFE.putObject(waiter, NEXT_OFFSET, next);
    }

    @Override
    public final void setThread(WaiterNode2 waiter, Thread thread) {
        UNSAFE.putObject(waiter, THREAD_OFFSET, thread);
    }

    @Override
    public final boolean casWaiters(AtomicNode atomicNode, WaiterNode expected, WaiterNode update) {
        // Each CAS returns true only when the field still held expected, compared by reference,
        // and now holds update; callers retry on false.
        return UNSAFE.compareAndSwapObject(atomicNode, LISTENERS_OFFSET, expected, update);
    }

    @Override
    public final boolean casValue(AtomicNode atomicNode, Object expected, Object update) {
        return UNSAFE.compareAndSwapObject(atomicNode, VALUE_OFFSET, expected, update);
    }

    @Override
    public final boolean casState(AtomicNode atomicNode, WaiterNode2 expected, WaiterNode2 update) {
        // WAITERS_OFFSET points at the state field, so this swaps state, not waiters.
        return UNSAFE.compareAndSwapObject(atomicNode, WAITERS_OFFSET, expected, update);
    }
}
