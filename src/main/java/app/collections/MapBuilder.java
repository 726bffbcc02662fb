/*
 * Builds an insertion-ordered map from key-value pairs, in argument order.
 */
package app.collections;

import app.camera.util.KeyValuePair;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map from key-value pairs, in their order. */
public final class MapBuilder {
    private MapBuilder() {
    }

    public static Map<Object, Object> mapOf(KeyValuePair... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            // A repeated key keeps its first slot but takes the later value.
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
