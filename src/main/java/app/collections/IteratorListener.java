package app.collections;

/**
 * An iterator of a SafeIterableMap, told of each node before the map unlinks it.
 */
public interface IteratorListener {
    void onRemove(MapNode node);
}
