package mapping;

import app.camera.util.KeyValuePair;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Kotlin's mapOf(vararg pairs) over the project's copy of Pair. */
public final class Maps {
    private Maps() {
    }

    public static Map of(KeyValuePair... pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (KeyValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
