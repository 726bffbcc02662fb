package app.collections;

import java.util.Iterator;

/**
 * Walks a SafeIterableMap from head to tail, also reaching nodes added after it started, and
 * stays valid when nodes are removed meanwhile.
 */
public final class EntryIterator implements Iterator, IteratorListener {
    public final SafeIterableMap map;
    public MapNode current;
    public boolean beforeStart = true;

    public EntryIterator(SafeIterableMap map) {
        this.map = map;
    }

    @Override
    public void onRemove(MapNode node) {
        if (node == current) {
            current = current.prev;
            beforeStart = current == null;
        }
    }

    @Override
    public boolean hasNext() {
        if (beforeStart) {
            return map.head != null;
        }
        return current != null && current.next != null;
    }

    @Override
    public Object next() {
        if (beforeStart) {
            beforeStart = false;
            current = map.head;
        } else {
            current = current != null ? current.next : null;
        }
        return current;
    }
}
