/*
 * Stores entries as a doubly linked list of MapNode between head and tail, with a running size.
 * Every iterator it hands out is registered in a weak-keyed listener map, and remove notifies each
 * of them through onRemove before unlinking the node. equals, hashCode and toString all walk the
 * entries in list order through such iterators, so each of those calls also registers one.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    public MapNode head;
    /**
     * Weak keys let a registered iterator drop out once nothing else references it; the
     * Boolean.FALSE values are never read here.
     */
    public final WeakHashMap listeners = new WeakHashMap();
    public int size = 0;
    public MapNode tail;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Different sizes end the comparison early; otherwise the entries are compared pairwise in
        // list order, so equal contents in a different order are not equal.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        SafeIterator safeIterator = (SafeIterator) iterator();
        SafeIterator safeIterator2 = (SafeIterator) safeIterableMap.iterator();
        while (true) {
            if (!safeIterator.hasNext() || !safeIterator2.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) safeIterator.next();
            Object next = safeIterator2.next();
            if (entry == null && next != null) {
                return false;
            }
            if (entry != null && !entry.equals(next)) {
                return false;
            }
        }
        // The loop stops as soon as either side runs out, so the maps are equal only if both
        // iterators are exhausted together.
        return !safeIterator.hasNext() && !safeIterator2.hasNext();
    }

    public MapNode find(Object obj) {
        // Linear scan from head, comparing with the node key's equals; the first match wins, and
        // an absent key returns null.
        for (MapNode mapNode = this.head; mapNode != null; mapNode = mapNode.next) {
            if (mapNode.key.equals(obj)) {
                return mapNode;
            }
        }
        return null;
    }

    public Object remove(Object obj) {
        MapNode find = find(obj);
        if (find == null) {
            return null;
        }
        // A missing key has already returned null above, so size drops only when a node is really
        // removed.
        this.size--;
        WeakHashMap weakHashMap = this.listeners;
        // Listeners are told before unlinking, so each live iterator still sees the node with its
        // prev and next links intact.
        if (!weakHashMap.isEmpty()) {
            Iterator it = weakHashMap.keySet().iterator();
            while (it.hasNext()) {
                ((IteratorListener) it.next()).onRemove(find);
            }
        }
        // A node with no prev was the head, so head moves to its successor; the tail is handled
        // the same way below. Removing the only node leaves both head and tail null.
        MapNode mapNode = find.prev;
        if (mapNode != null) {
            mapNode.next = find.next;
        } else {
            this.head = find.next;
        }
        MapNode mapNode2 = find.next;
        if (mapNode2 != null) {
            mapNode2.prev = find.prev;
        } else {
            this.tail = find.prev;
        }
        // Clearing the removed node's links keeps it from still pointing into the list.
        find.next = null;
        find.prev = null;
        return find.value;
    }

    @Override
    public final int hashCode() {
        // Sums the entry hash codes, so the result ignores order and an empty map gives 0.
        int i = 0;
        SafeIterator safeIterator = (SafeIterator) iterator();
        while (safeIterator.hasNext()) {
            i += ((Map.Entry) safeIterator.next()).hashCode();
        }
        return i;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Each iterator starts from the current head and tail and is registered so that later
        // removals reach it.
        SafeIterator safeIterator = new SafeIterator(this.head, this.tail, 0);
        this.listeners.put(safeIterator, Boolean.FALSE);
        return safeIterator;
    }

    @Override
    public final String toString() {
        // Joins each entry's toString with ", " inside brackets, for example two entries give
        // "[e1, e2]" and an empty map gives "[]".
        StringBuilder sb = new StringBuilder("[");
        SafeIterator safeIterator = (SafeIterator) iterator();
        while (safeIterator.hasNext()) {
            sb.append(((Map.Entry) safeIterator.next()).toString());
            if (safeIterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
