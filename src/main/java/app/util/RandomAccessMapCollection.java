package app.util;

import java.util.List;
import java.util.RandomAccess;

/** A MapBackedCollection over a random-access list (Guava RandomAccessWrappedList). */
public final class RandomAccessMapCollection extends MapBackedCollection implements RandomAccess {
    public RandomAccessMapCollection(Multimap multimap, Object key, List delegate, MapBackedCollection ancestor) {
        super(multimap, key, delegate, ancestor);
    }
}
