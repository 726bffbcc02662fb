package app.util;

/** A node of an AtomicNode's listener list (Guava AbstractFuture.Listener); EMPTY ends a taken list. */
public final class WaiterNode {
    public static final WaiterNode EMPTY = new WaiterNode();
}
