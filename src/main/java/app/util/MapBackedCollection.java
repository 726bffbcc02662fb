package app.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A list view over the collection stored under one key of a {@code Multimap}'s backing map.
 * Views created by {@link #subList} share a root ancestor that keeps the backing map in step.
 */
public class MapBackedCollection
    extends AbstractCollection implements List {
    /**
     * The root view this view was derived from, or {@code null} if this view is the root.
     */
    public final MapBackedCollection parent;
    /**
     * The parent's delegate at construction time, used to detect concurrent modification.
     */
    public final Collection parentDelegate;

    /**
     * The collection currently backing this view. A root view replaces it with the collection
     * found in the backing map under its key while it is empty.
     */
    public Collection delegate;

    public final Object key;
    public final Multimap ownerMap;
    public final Multimap owner;

    public MapBackedCollection(Multimap multimap, Object key, List delegate, MapBackedCollection parent) {
        this.owner = multimap;
        this.ownerMap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.parent = parent;
        // Captured once; syncWithMap compares it by identity with the parent's current delegate to
        // detect that the parent switched collections.
        this.parentDelegate = (parent == null) ? null : parent.delegate;
    }

    /**
     * Inserts at the given index and registers this collection in the backing map
     * if it was empty before.
     */
    public final void add(int i, Object obj) {
        // Syncing first lets an empty root adopt a collection already stored under the key, so the
        // insert lands in the mapped collection.
        syncWithMap();

        // Checked before inserting; only the insert that makes the collection non-empty registers
        // it in the backing map.
        boolean listWasEmpty = delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        this.owner.totalSize++;

        if (listWasEmpty) {
            putIntoMap();
        }
    }

    public final boolean addAll(Collection obj) {
        if (obj.isEmpty()) {
            return false;
        }
        // size() also syncs, so addAll works on the refreshed delegate without its own syncWithMap
        // call.
        int oldSize = size();
        boolean changed = delegate.addAll(obj);

        if (changed) {
            // The multimap's totalSize moves by the size change, e.g. growing from 2 to 5 elements
            // adds 3.
            int maxModCount = delegate.size() - oldSize;
            ownerMap.totalSize += maxModCount;

            if (oldSize == 0) {
                putIntoMap();
            }
        }

        return changed;
    }

    public final boolean addAll(int i, Collection obj) {
        if (obj.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = ((List) this.delegate).addAll(i, obj);
        if (changed) {
            int added = this.delegate.size() - oldSize;
            this.owner.totalSize = added + this.owner.totalSize;
            if (oldSize == 0) {
                putIntoMap();
                return true;
            }
        }
        return changed;
    }

    /**
     * Clears the delegate and potentially deletes itself from the Map.
     */
    public final void clear() {
        int oldSize = size();
        if (oldSize == 0) {
            return;
        }
        delegate.clear();

        // Subtracts every cleared element, matching the per-element adjustments of the other
        // mutators.
        ownerMap.totalSize -= oldSize;
        removeFromMapIfEmpty();
    }

    public final boolean contains(Object obj) {
        syncWithMap();
        return this.delegate.contains(obj);
    }

    public final boolean containsAll(Collection obj) {
        syncWithMap();
        return delegate.containsAll(obj);
    }

    /**
     * 1) A root view with an empty delegate picks up the collection the backing map holds
     * for its key, if any. 2) A derived view first syncs its parent and fails if the
     * parent's delegate has changed since this view was created.
     */
    public final void syncWithMap() {
        // 2)
        if (parent != null) {
            parent.syncWithMap();
            // A mismatch means the parent's delegate was replaced after this view was made, so
            // this view's sub-list no longer reflects it.
            if (parent.delegate != parentDelegate) {
                throw new ConcurrentModificationException();
            }
        } else {
            // 1)
            if (this.delegate.isEmpty()) {
                Collection newDelegate = (Collection) ownerMap.map.get(key);
                if (newDelegate != null) {
                    this.delegate = newDelegate;
                }
            }
        }
    }

    public final boolean equals(Object obj) {
        // The identity shortcut returns before any sync.
        if (obj == this) {
            return true;
        }
        syncWithMap();
        return this.delegate.equals(obj);
    }

    /**
     * Stores the root view's delegate in the backing map under its key.
     */
    public final void putIntoMap() {
        // Derived views pass this upward, so only the root's delegate is ever stored in the map.
        if (parent != null) {
            parent.putIntoMap();
        } else {
            ownerMap.map.put(key, delegate);
        }
    }

    public final Object get(int i) {
        syncWithMap();
        return ((List) this.delegate).get(i);
    }

    /**
     * Removes the key from the backing map once the root view's delegate is empty.
     */
    public final void removeFromMapIfEmpty() {
        // Emptiness is judged on the root's whole collection, not on this view's range.
        if (parent != null) {
            parent.removeFromMapIfEmpty();
        } else if (this.delegate.isEmpty()) {
            ownerMap.map.remove(key);
        }
    }

    public final int hashCode() {
        syncWithMap();
        return this.delegate.hashCode();
    }

    public final int indexOf(Object obj) {
        syncWithMap();
        return ((List) this.delegate).indexOf(obj);
    }

    public final Iterator iterator() {
        syncWithMap();

        return new CallbackRunnable(this);
    }

    public final int lastIndexOf(Object obj) {
        syncWithMap();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    public final ListIterator listIterator() {
        syncWithMap();
        return new BsiParams(this);
    }

    public final Object remove(int i) {
        syncWithMap();
        Object removeMe = ((List) this.delegate).remove(i);
        this.owner.totalSize--;
        removeFromMapIfEmpty();
        return removeMe;
    }

    public final boolean removeAll(Collection obj) {
        if (obj.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = delegate.removeAll(obj);

        if (changed) {
            // Negative for removals, e.g. shrinking from 5 to 3 elements adds -2.
            int maxModCount = delegate.size() - oldSize;
            ownerMap.totalSize += maxModCount;
            removeFromMapIfEmpty();
        }

        return changed;
    }

    public final boolean retainAll(Collection obj) {
        // Throws NullPointerException for a null argument before anything changes; an empty
        // argument is not short-circuited and empties the view.
        obj.getClass();
        int oldSize = size();
        boolean changed = delegate.retainAll(obj);

        if (changed) {
            int maxModCount = delegate.size() - oldSize;
            ownerMap.totalSize += maxModCount;
            removeFromMapIfEmpty();
        }

        return changed;
    }

    public final Object set(int i, Object obj) {
        syncWithMap();
        // The size is unchanged, so neither totalSize nor the backing map is touched.
        return ((List) this.delegate).set(i, obj);
    }

    public final int size() {
        syncWithMap();
        return this.delegate.size();
    }

    public final List subList(int i, int j) {
        syncWithMap();
        // Either the root or this view's own parent, so views derived from derived views all hang
        // off the same root.
        MapBackedCollection ancestor = parent == null ? this : parent;
        List subList = ((List) this.delegate).subList(i, j);
        Multimap ownerMap = this.owner;
        // Throws NullPointerException if the owner is null.
        ownerMap.getClass();
        // The RandomAccess marker of the delegate's sub-list is carried over to the new view.
        if (subList instanceof RandomAccess) {
            return new RandomAccessMapCollection(ownerMap, this.key, subList, ancestor);
        }
        return new MapBackedCollection(ownerMap, this.key, subList, ancestor);
    }

    public final String toString() {
        syncWithMap();
        return this.delegate.toString();
    }

    public final ListIterator listIterator(int i) {
        syncWithMap();
        return new BsiParams(this, i);
    }

    public final boolean remove(Object obj) {
        syncWithMap();
        boolean changed = this.delegate.remove(obj);
        if (changed) {
            this.owner.totalSize--;
            removeFromMapIfEmpty();
        }
        return changed;
    }

    public final boolean add(Object obj) {
        syncWithMap();
        boolean wasEmpty = this.delegate.isEmpty();
        boolean changed = this.delegate.add(obj);
        if (changed) {
            this.ownerMap.totalSize++;
            if (wasEmpty) {
                putIntoMap();
                return true;
            }
        }
        return changed;
    }
}
