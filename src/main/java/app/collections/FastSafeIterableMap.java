/*
 * Indexes nodes by key in a HashMap beside the inherited linked list, so find is a hash lookup
 * instead of a list walk.
 */
package app.collections;

import java.util.HashMap;

public final class FastSafeIterableMap extends SafeIterableMap {
    public final HashMap map = new HashMap();

    @Override
    public final MapNode find(Object obj) {
        return (MapNode) this.map.get(obj);
    }

    @Override
    public final Object remove(Object obj) {
        // super.remove must run first because it locates the node through the overridden find,
        // which reads this map; dropping the map entry earlier would make it return null and leave
        // the node linked.
        Object remove = super.remove(obj);
        this.map.remove(obj);
        return remove;
    }
}
