/*
 * Walks linked MapNodes from start to end in either direction, shifting its position when a node
 * is unlinked mid-walk.
 */
package app.collections;

import java.util.Iterator;

/**
 * Walks a SafeIterableMap from start to end (kind 0: head to tail, otherwise tail to head) and
 * stays valid when nodes are removed meanwhile.
 */
public final class SafeIterator implements Iterator, IteratorListener {
    public MapNode expectedEnd;
    public MapNode next;
    public final int kind;

    public SafeIterator(MapNode start, MapNode expectedEnd, int kind) {
        this.expectedEnd = expectedEnd;
        this.next = start;
        this.kind = kind;
    }

    private MapNode forward(MapNode node) {
        return kind == 0 ? node.next : node.prev;
    }

    private MapNode backward(MapNode node) {
        return kind == 0 ? node.prev : node.next;
    }

    private MapNode nextNode() {
        // Reaching the end node, or having lost the end, ends the walk.
        if (next == expectedEnd || expectedEnd == null) {
            return null;
        }
        return forward(next);
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public Object next() {
        MapNode result = next;
        next = nextNode();
        return result;
    }

    @Override
    public void onRemove(MapNode node) {
        // The node still to return is the end, so nothing is left.
        if (expectedEnd == node && node == next) {
            next = null;
            expectedEnd = null;
        }
        // The end steps back toward the start.
        if (expectedEnd == node) {
            expectedEnd = backward(expectedEnd);
        }
        // Skips the removed node through its links, still intact since listeners hear before
        // unlinking.
        if (next == node) {
            next = nextNode();
        }
    }
}
