/*
 * Turns a document type and its list of Namespace objects into JSON shaped {"docType": ...,
 * "nameSpaces": {namespace name: {element key: boolean}}}. buildNameSpaces builds the nested part
 * and toJson wraps it, while subclasses such as MdlDocument call buildNameSpaces and add their own
 * entries.
 */
package mdl;

import app.util.JsonUtils;

import types.TriState;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Document {
    public final String docType;
    /**
     * Raw list read as Namespace items; adding anything else here makes buildNameSpaces fail with
     * ClassCastException.
     */
    public final ArrayList namespaces;

    public Document(String docType) {
        this.docType = docType;
        this.namespaces = new ArrayList();
    }

    // Elements without an explicit flag are treated as requested.
    public final JSONObject buildNameSpaces() {
        JSONObject result = new JSONObject();
        for (Namespace namespace : (ArrayList<Namespace>) this.namespaces) {
            String name = namespace.name;
            JSONObject elementsJson = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) namespace.elements.entrySet()) {
                String key = (String) entry.getKey();
                TriState flag = (TriState) entry.getValue();
                boolean requested = true;
                // Any non-null flag other than TRUE yields false; e.g. elements {a: null, b:
                // FALSE} in namespace "ns" give {"ns": {"a": true, "b": false}}.
                if (flag == null || flag == TriState.TRUE) {
                    JsonUtils.put(elementsJson, key, requested);
                } else {
                    requested = false;
                    JsonUtils.put(elementsJson, key, requested);
                }
            }
            JsonUtils.put(result, name, elementsJson);
        }
        return result;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "docType", this.docType);
        JsonUtils.put(jsonObject, "nameSpaces", buildNameSpaces());
        return jsonObject;
    }
}
