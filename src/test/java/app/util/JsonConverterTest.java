/*
 * Checks four things about JsonConverter. It turns nested maps, lists and primitive arrays into
 * org.json values. toJsonArray refuses a non-array with JSONException, and a null map key fails
 * with NullPointerException. An existing JSON value is handed back as the same instance.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    @Test
    public void nestedMapsListsAndArraysBecomeJson() throws JSONException {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("code", 7);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("inner", inner);
        // The list holds a null; only index 0 is read, so the null just must not stop the
        // conversion.
        map.put("list", Arrays.asList("a", null));
        // A primitive int array, which is not a List, must also become a JSONArray.
        map.put("ints", new int[]{1, 2});

        JSONObject json = JsonConverter.toJsonObject(map);

        assertEquals(7, json.getJSONObject("inner").getInt("code"));
        assertEquals("a", json.getJSONArray("list").getString(0));
        assertEquals(2, json.getJSONArray("ints").getInt(1));
    }

    @Test(expected = JSONException.class)
    public void nonArrayIsRefused() throws JSONException {
        JsonConverter.toJsonArray("text");
    }

    @Test(expected = NullPointerException.class)
    public void nullKeyIsRefused() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(null, 1);
        JsonConverter.toJsonObject(map);
    }

    @Test
    public void jsonValuesPassThrough() {
        JSONArray array = new JSONArray();
        // Identity is compared, not equality, so the converter must return this very instance
        // rather than a copy.
        assertTrue(JsonConverter.wrapForJson(array) == array);
    }
}
