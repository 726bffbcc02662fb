package app.config.binding;

import app.attributes.AttributeName;

import org.json.JSONException;
import org.json.JSONObject;

/** An issuer name attribute as Dart gets it: {"type", "value"}. */
public final class AttributeToJson {
    public static final AttributeToJson INSTANCE = new AttributeToJson();

    private AttributeToJson() {
    }

    public JSONObject invoke(AttributeName attribute) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", attribute.type);
            json.put("value", attribute.value);
        } catch (JSONException e) {
            // Strings only: nothing to report.
        }
        return json;
    }
}
