/*
 * Builds an MdlDocument with two namespaces and checks the JSON request that toJson produces: the
 * doc type, and for each namespace its element flags as booleans. An element listed with a null
 * value still appears and takes its value from the document's own field, so portrait comes out
 * false. The family name field adds an element that was never listed. An unset field such as the
 * given name adds nothing.
 */
package mdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import types.TriState;

/** The document request an mDL retrieval sends to the core (RecognitionTask mode 9). */
@RunWith(RobolectricTestRunner.class)
public class MdlDocumentTest {
    @Test
    public void listedElementsAreRequestedAndTheLicenceFieldsHaveTheLastWord() throws Exception {
        MdlDocument document = new MdlDocument("org.iso.18013.5.1.mDL");
        Namespace iso = new Namespace("org.iso.18013.5.1");
        // A null value lists the element without a choice, so only the document's portrait field
        // below decides its flag.
        iso.elements.put("portrait", null);
        iso.elements.put("sex", TriState.FALSE);
        Namespace other = new Namespace("org.aamva.18013.5.1");
        other.elements.put("DHS_compliance", TriState.TRUE);
        document.namespaces.add(iso);
        document.namespaces.add(other);
        document.familyName = TriState.TRUE;
        document.portrait = TriState.FALSE;

        JSONObject json = document.toJson();

        assertEquals("org.iso.18013.5.1.mDL", json.getString("docType"));
        JSONObject isoJson = json.getJSONObject("nameSpaces").getJSONObject("org.iso.18013.5.1");
        assertEquals(true, isoJson.getBoolean("family_name"));
        assertEquals(false, isoJson.getBoolean("portrait"));
        assertEquals(false, isoJson.getBoolean("sex"));
        // given_name was neither listed nor set on the document, so it must be absent rather than
        // false.
        assertFalse(isoJson.has("given_name"));
        assertEquals(true, json.getJSONObject("nameSpaces").getJSONObject("org.aamva.18013.5.1").getBoolean("DHS_compliance"));
    }
}
