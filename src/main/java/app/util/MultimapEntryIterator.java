/*
 * Iterates a multimap's key-to-collection map as flat (key, value) entries, each made by
 * Maps.immutableEntry. next moves to the following map entry only once the current key's value
 * iterator is used up, so keys come out in map order with their values grouped. remove deletes the
 * last returned value, drops the key once its collection is empty, and decrements the owner's
 * totalSize.
 */
package app.util;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MultimapEntryIterator implements Iterator {

    public final Multimap owner;
    public Object currentKey;
    public Iterator valueIterator;
    public final Iterator entryIterator;
    public Collection currentValues;

    public MultimapEntryIterator(Multimap multimap) {
        this.owner = multimap;
        this.entryIterator = multimap.map.entrySet().iterator();
        this.currentKey = null;
        this.currentValues = null;
        this.valueIterator = Collections.emptyIterator();
    }

    @Override
    public final boolean hasNext() {
        return this.entryIterator.hasNext() || this.valueIterator.hasNext();
    }

    @Override
    public final Object next() {
        if (!this.valueIterator.hasNext()) {
            Map.Entry nextEntry = (Map.Entry) this.entryIterator.next();
            this.currentKey = nextEntry.getKey();
            Collection collection = (Collection) nextEntry.getValue();
            this.currentValues = collection;
            this.valueIterator = collection.iterator();
        }

        Object key = this.currentKey;
        return Maps.immutableEntry(key, this.valueIterator.next());
    }

    @Override
    public final void remove() {
        this.valueIterator.remove();

        Collection values = this.currentValues;
        Objects.requireNonNull(values);
        if (values.isEmpty()) {
            // This is legal because the map iterator has not advanced since this key's entry was
            // loaded.
            this.entryIterator.remove();
        }
        this.owner.totalSize--;
    }
}
