/*
 * A ListIterator over one key's list inside a MapBackedCollection. Each call first goes through
 * validateIterator and then works on the delegate list iterator. The index constructor starts the
 * iterator at that position of the backing list. Adding also keeps the owner's total size in step.
 */
package app.util;

import java.util.List;
import java.util.ListIterator;

/** List iterator of a MapBackedCollection (Guava WrappedList.WrappedListIterator). */
public final class BsiParams extends CallbackRunnable implements ListIterator {
    public BsiParams(MapBackedCollection collection) {
        super(collection);
    }

    public BsiParams(MapBackedCollection collection, int index) {
        super(collection, ((List) collection.delegate).listIterator(index));
    }

    private ListIterator listIterator() {
        validateIterator();
        return (ListIterator) delegateIterator;
    }

    @Override
    public boolean hasPrevious() {
        return listIterator().hasPrevious();
    }

    @Override
    public Object previous() {
        return listIterator().previous();
    }

    @Override
    public int nextIndex() {
        return listIterator().nextIndex();
    }

    @Override
    public int previousIndex() {
        return listIterator().previousIndex();
    }

    @Override
    public void set(Object value) {
        listIterator().set(value);
    }

    /** Adding the first value of a key puts its collection into the map. */
    @Override
    public void add(Object value) {
        // Emptiness is read before the add, because afterwards the collection is never empty and
        // the new key's collection would never be put into the map.
        boolean wasEmpty = collection.isEmpty();
        listIterator().add(value);
        collection.owner.totalSize++;
        if (wasEmpty) {
            collection.putIntoMap();
        }
    }
}
