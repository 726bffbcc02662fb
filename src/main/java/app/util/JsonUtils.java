package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe readers of the core's JSON. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The ints of the array under key, or null when the key holds no array. */
    public static int[] getIntArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }
}
