/*
 * Set helpers: one sums element hash codes in the Set.hashCode style, the other removes every
 * element of a collection from a set, choosing which side to iterate by size.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import com.google.common.collect.Multiset;

public abstract class CollectionUtils {
    /**
     * Null elements add 0, the int sum wraps on overflow, and element order does not change the
     * result.
     */
    public static int hashCodeOfSet(Set set) {
        Iterator it = set.iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            Object next = it.next();
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }

    public static boolean removeAllFrom(Set parser, Collection collection) {
        // Throws NullPointerException at once when collection is null.
        collection.getClass();
        // A Multiset is swapped for its element set before the size check.
        if (collection instanceof Multiset) {
            collection = ((Multiset) collection).elementSet();
        }
        // For a larger set, iterate the smaller side and query the set
        if (collection instanceof Set) {
            // Ties and non-set collections fall through to the loop below, which calls
            // parser.remove once per element.
            if (collection.size() > parser.size()) {
                Iterator it = parser.iterator();
                collection.getClass();
                Object next;
                boolean flag = false;
                while (it.hasNext()) {
                    next = it.next();
                    if (collection.contains(next)) {
                        it.remove();
                        flag = true;
                    }
                }
                return flag;
            }
        }
        boolean flag2 = false;
        for (Object element : collection) {
            // The non-short-circuit | makes remove run for every element, even after an earlier
            // hit.
            flag2 = (parser.remove(element) | flag2);
        }
        return flag2;
    }
}
