/*
 * Converts maps, collections and arrays into org.json trees by recursion. wrapForJson dispatches
 * on the value's type, sending maps to toJsonObject and arrays to toJsonArray, and both call
 * wrapForJson on each element. Most failures are printed and become null or a skipped entry
 * instead of propagating.
 */
package app.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code JsonConverter} contains utility functions for converting data types.
 */
public abstract class JsonConverter {

    /**
     * Converts a map to a JSONObject, wrapping each value. Throws NullPointerException
     * if the map contains a null key.
     */
    public static JSONObject toJsonObject(Map map) {
        JSONObject jsonObject = new JSONObject();
        for (Object object : map.entrySet()) {
            Map.Entry element = (Map.Entry) object;
            // Keys are cast to String, so any other key type raises ClassCastException out of this
            // method.
            String name = (String) element.getKey();
            if (name == null) {
                throw new NullPointerException("key == null");
            }

            try {
                // A JSONException from put drops only this entry. A null wrapped value leaves the
                // key absent, since JSONObject.put removes a key set to null.
                jsonObject.put(name, wrapForJson(element.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Converts an array to a JSONArray, wrapping each element. Throws JSONException
     * if input data is not an array.
     */
    public static JSONArray toJsonArray(Object object) throws JSONException {
        if (!object.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + String.valueOf(object.getClass()));
        }
        // Reflection covers primitive arrays too: int[]{1, 2} yields boxed elements and the array
        // [1,2].
        int length = Array.getLength(object);
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < length; i++) {
            jSONArray.put(wrapForJson(Array.get(object, i)));
        }
        return jSONArray;
    }

    public static Object wrapForJson(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof JSONArray) {
            return object;
        }
        if (object instanceof JSONObject) {
            return object;
        }
        // Exceptions from nested conversion end here as null, so a nested map with a null key
        // becomes null instead of propagating.
        try {
            if (object instanceof Collection) {
                JSONArray jSONArray = new JSONArray();
                for (Object object2 : (Collection) object) {
                    jSONArray.put(wrapForJson(object2));
                }
                return jSONArray;
            } else if (object.getClass().isArray()) {
                return toJsonArray(object);
            } else {
                if (object instanceof Map) {
                    return toJsonObject((Map) object);
                }
                if (object instanceof Boolean || object instanceof Byte || object instanceof Character || object instanceof Double || object instanceof Float || object instanceof Integer || object instanceof Long || object instanceof Short || object instanceof String) {
                    return object;
                }
                // Other JDK types, such as java.math.BigDecimal, become their toString text. Types
                // outside java. packages become null.
                if (object.getClass().getPackage().getName().startsWith("java.")) {
                    return object.toString();
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
