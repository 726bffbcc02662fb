/*
 * Builds a core result JSON holding raw RFID fields, text, images, status and an RFID session,
 * feeds it to CoreResultParser, and checks the DocumentData lookups. It also checks the action and
 * error codes for malformed, empty or partial input, and that the raw text comes back unchanged.
 * container wraps each payload with its result_type, textField builds a field with one MRZ source
 * entry, and coreJson assembles them in an order the RFID assertions depend on.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import app.config.binding.RfidPropertyKey;
import app.liveness.DocumentData;
import errors.ErrorInfo;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rfid.ChipFile;
import rfid.ChipItem;
import rfid.RfidField;

@RunWith(RobolectricTestRunner.class)
public class CoreResultParserTest {

    /**
     * Every container is put on page 0 under the given key; two containers share the key
     * TDocBinaryInfo and differ only by result_type.
     */
    private static JSONObject container(int type, String key, Object value) throws Exception {
        return new JSONObject().put("result_type", type).put("page_idx", 0).put(key, value);
    }

    /**
     * The value is repeated both at the top level and in the single valueList entry, so whichever
     * one a lookup reads yields the same text.
     */
    private static JSONObject textField(int type, String value) throws Exception {
        JSONObject fromMrz = new JSONObject().put("source", "MRZ").put("containerType", 3)
                .put("value", value).put("originalValue", value);
        return new JSONObject().put("fieldType", type).put("value", value)
                .put("valueList", new JSONArray().put(fromMrz));
    }

    private static String coreJson() throws Exception {
        // A 4x6 bitmap encoded as base64 PNG without line wraps; its height of 6 is what the
        // portrait lookup checks later.
        Bitmap portrait = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        JSONObject text = new JSONObject().put("status", 1)
                // the null entry must be skipped, not end the parse
                .put("availableSourceList", new JSONArray().put(JSONObject.NULL)
                        .put(new JSONObject().put("source", "MRZ").put("containerType", 3)))
                .put("fieldList", new JSONArray().put(textField(25, "SMITH^JOHN")).put(textField(2, "X123")));
        JSONObject images = new JSONObject().put("fieldList", new JSONArray().put(new JSONObject()
                .put("fieldType", 201).put("valueList", new JSONArray().put(new JSONObject()
                        .put("value", image).put("containerType", 3)))));
        JSONObject status = new JSONObject().put("overallStatus", 1).put("optical", 0);
        JSONObject raw = new JSONObject().put("RFID_RAW_DATA", new JSONArray()
                .put(new JSONObject().put("FieldType", 104).put("Data", "AQID")));
        JSONObject session = new JSONObject().put("RFID_Session_Data", new JSONObject()
                .put("Applications", new JSONArray().put(new JSONObject().put("Type", 1).put("Status", 1)
                        .put("Files", new JSONArray().put(new JSONObject().put("Type", 2).put("ReadingStatus", 1))))));
        // Order matters here: the raw binary container (101) comes before the session container
        // (104), and the fields it holds end up on the session's list.
        JSONArray list = new JSONArray()
                .put(container(101, "TDocBinaryInfo", raw))
                .put(container(36, "Text", text))
                .put(container(37, "Images", images))
                .put(container(33, "Status", status))
                .put(container(104, "TDocBinaryInfo", new JSONObject().put("RFID_BINARY_DATA", session)));
        return new JSONObject().put("ProcessingFinished", 1)
                .put("ContainerList", new JSONObject().put("List", list)).toString();
    }

    @Test
    public void coreJsonParsesIntoLookups() throws Exception {
        String json = coreJson();
        // The result map carries the action code under action (0 for this complete result) and the
        // parsed DocumentData under docReaderResults.
        HashMap out = CoreResultParser.parseCoreResults(json);
        assertEquals(0, out.get("action"));
        DocumentData results = (DocumentData) out.get("docReaderResults");

        // The ^ separator in the MRZ value comes back as a line break.
        assertEquals("SMITH\nJOHN", results.findFieldValue(25, -1, -1, false));
        assertEquals("X123", results.findFieldValue(2, -1, 0, true));
        // A field type that is not in the list gives null rather than an exception.
        assertNull(results.findFieldValue(7, -1, -1, false));
        Bitmap portrait = results.findBitmap(201, -1, -1, 0);
        assertEquals(6, portrait.getHeight());
        assertNull(results.findFieldImage(201, 9, -1, 0));
        assertEquals(1, results.statusInfo.overallStatus);
        assertEquals(0, results.statusInfo.optical);

        // RFID: the raw fields read before the session data are kept on the session's list
        assertEquals(104, ((RfidField) results.textData.entries.get(0)).fieldType);
        ChipFile application = (ChipFile) results.textData.files.get(0);
        assertEquals(2, ((ChipItem) application.items.get(0)).type);

        // The JSON for Dart carries the core's own text; filterContainers keeps the chosen types
        assertEquals(json, RfidPropertyKey.toJson(0, results, null).getJSONObject("results").toString());
        // Filtering with {36} keeps only the Text container, and its field list keeps input order,
        // which puts X123 at index 1.
        JSONArray kept = new JSONObject(results.filterContainers(new int[]{36}))
                .getJSONObject("ContainerList").getJSONArray("List");
        assertEquals(1, kept.length());
        assertEquals("X123", kept.getJSONObject(0).getJSONObject("Text").getJSONArray("fieldList")
                .getJSONObject(1).getString("value"));
        // fromJsonString keeps the given string in rawJsonText exactly as passed.
        assertEquals(json, DocumentData.fromJsonString(json).rawJsonText);
    }

    @Test
    public void badInputAndCoreCodesGiveErrors() {
        // Malformed JSON gives action 4, error code 411 and no results entry; an empty string
        // gives code 3 instead.
        HashMap out = CoreResultParser.parseCoreResults("{not json");
        assertEquals(4, out.get("action"));
        assertEquals(411, ((ErrorInfo) out.get("error")).code);
        assertNull(out.get("docReaderResults"));
        assertEquals(3, ((ErrorInfo) CoreResultParser.parseCoreResults("").get("error")).code);
        // A non-zero processCommandRes becomes an error whose message is the reject_message text.
        // Here 5 maps to code 21, while parseProcessResult maps 2 to code 400 and 0 to action 0.
        HashMap licence = CoreResultParser.parseCoreResults("{\"processCommandRes\":5,\"reject_message\":\"no\"}");
        assertEquals("no", ((ErrorInfo) licence.get("error")).getMessage());
        assertEquals(21, ((ErrorInfo) licence.get("error")).code);
        assertEquals(400, ((ErrorInfo) CoreResultParser.parseProcessResult("{\"processCommandRes\":2}").get("error")).code);
        assertEquals(0, CoreResultParser.parseProcessResult("{\"processCommandRes\":0}").get("action"));
        // fromJsonString returns an object even for malformed JSON, instead of throwing or
        // returning null.
        assertNotNull(DocumentData.fromJsonString("{not json"));
    }

    @Test
    public void lightTypesChooseTheAction() {
        // The action depends on the light types listed: adding 67108870 to 6 changes it from 1 to
        // 5, and ProcessingFinished 2 on its own gives 6.
        assertEquals(5, CoreResultParser.parseCoreResults("{\"lightType\":[6,67108870]}").get("action"));
        assertEquals(1, CoreResultParser.parseCoreResults("{\"lightType\":[6]}").get("action"));
        assertEquals(6, CoreResultParser.parseCoreResults("{\"ProcessingFinished\":2}").get("action"));
        // Even an empty object yields a docReaderResults key; the action is not checked here.
        assertTrue(CoreResultParser.parseCoreResults("{}").containsKey("docReaderResults"));
    }
}
