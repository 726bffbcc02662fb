package app.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe readers and writers of the JSON that the SDK exchanges. */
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

    /** The strings of the array under key; empty when the key holds no array. */
    public static String[] getStringArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        String[] values = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    /** Puts value under key; a null value leaves the key out, a value JSON refuses is skipped. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Puts the strings as an array under key; null leaves the key out. */
    public static void putStringArray(JSONObject json, String key, String[] values) {
        if (values != null) {
            JSONArray array = new JSONArray();
            for (String value : values) {
                array.put(value);
            }
            put(json, key, array);
        }
    }

    /** Puts the ints as an array under key; null leaves the key out. */
    public static void putIntArray(JSONObject json, String key, int[] values) {
        if (values != null) {
            JSONArray array = new JSONArray();
            for (int value : values) {
                array.put(value);
            }
            put(json, key, array);
        }
    }

    /** Puts true under key. */
    public static void putTrue(JSONObject json, String key) {
        put(json, key, Boolean.TRUE);
    }

    /** Puts the JSON object that text holds under key; text that is not a JSON object is skipped. */
    public static void putJson(JSONObject json, String key, String text) {
        try {
            json.put(key, new JSONObject(text));
        } catch (JSONException | NullPointerException ignored) {
        }
    }
}
