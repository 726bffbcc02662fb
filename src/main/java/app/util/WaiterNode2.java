package app.util;

public final class WaiterNode2 {
    /**
     * Sentinel installed by takeWaiters. It is built without recording any thread.
     */
    public static final WaiterNode2 EMPTY_NODE = new WaiterNode2(0);
    // Field names "a" and "b" are looked up reflectively by UnsafeAtomicHelper
    public volatile WaiterNode2 b;
    public volatile Thread a;

    public WaiterNode2() {
        // Records the constructing thread through the shared helper.
        AtomicNode.HELPER.setThread(this, Thread.currentThread());
    }

    // Creates a node without registering the current thread
    public WaiterNode2(int dummyArg) {
    }
}
