package app.util;

import java.util.Map;

/**
 * A multimap over a map of collections (Guava AbstractMapBasedMultimap): each key's values stand
 * in one collection of map, and totalSize counts the values of all keys.
 */
public class Multimap {
    public final Map map;
    public int totalSize;

    public Multimap(Map map) {
        this.map = map;
    }
}
