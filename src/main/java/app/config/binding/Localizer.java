package app.config.binding;

import org.json.JSONObject;

/** Texts that replace the SDK's string resources, keyed by resource entry name. */
public final class Localizer {
    public JSONObject values;

    public Localizer(JSONObject values) {
        this.values = values;
    }
}
