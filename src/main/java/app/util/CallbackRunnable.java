/*
 * Walks a MapBackedCollection's delegate collection, and stops working once that delegate has been
 * replaced. The one-argument constructor uses a list iterator when the delegate is a List. Both
 * constructors record the delegate in place at creation. hasNext and next first call syncWithMap,
 * then compare delegates.
 */
package app.util;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Iterator of a MapBackedCollection (Guava WrappedCollection.WrappedIterator): it fails once the
 * collection has moved to another delegate, and a removal keeps the multimap's count and map in step.
 */
public class CallbackRunnable implements Iterator {
    public final MapBackedCollection collection;
    public final Iterator delegateIterator;
    /**
     * Compared by identity, so even a replacement with equal contents throws.
     */
    public final Collection originalDelegate;

    public CallbackRunnable(MapBackedCollection collection) {
        this(collection, collection.delegate instanceof List
                ? ((List) collection.delegate).listIterator() : collection.delegate.iterator());
    }

    public CallbackRunnable(MapBackedCollection collection, Iterator delegateIterator) {
        this.collection = collection;
        this.originalDelegate = collection.delegate;
        this.delegateIterator = delegateIterator;
    }

    public final void validateIterator() {
        collection.syncWithMap();
        if (collection.delegate != originalDelegate) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        validateIterator();
        return delegateIterator.hasNext();
    }

    @Override
    public Object next() {
        validateIterator();
        return delegateIterator.next();
    }

    @Override
    public void remove() {
        // No validation here. The underlying remove runs first, so if it throws, totalSize and the
        // map stay untouched.
        delegateIterator.remove();
        collection.owner.totalSize--;
        collection.removeFromMapIfEmpty();
    }
}
