/*
 * Adds DG15 and DG16 to the base flags and parses all of them from a JSON string. A fixed default
 * set is used when the string is null, empty or malformed.
 */
package app.datagroup;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONException;
import org.json.JSONObject;

public final class PartialDataGroupFlags extends DataGroupFlags {
    public boolean dg15Flag;
    public boolean dg16Flag;

    public static PartialDataGroupFlags parseOrDefault(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                PartialDataGroupFlags flags = new PartialDataGroupFlags();
                // Base keys go through the inherited fromJson, which logs its own failures. A
                // parse error from the JSONObject constructor lands in the catch below and leads
                // to the defaults.
                flags.fromJson(jsonObject);
                flags.dg15Flag = jsonObject.optBoolean("DG15");
                flags.dg16Flag = jsonObject.optBoolean("DG16");
                return flags;
            } catch (Exception e) {
                DocumentReaderController.getInstance().logger.logInfoException(e);
            }
        }
        // The defaults turn on DG1, DG2, DG5, DG7, DG11 to DG14 and DG15, and every other flag is
        // off.
        PartialDataGroupFlags flags = new PartialDataGroupFlags();
        flags.dg1Flag = true;
        flags.dg2Flag = true;
        flags.dg5Flag = true;
        flags.dg7Flag = true;
        flags.dg11Flag = true;
        flags.dg12Flag = true;
        flags.dg13Flag = true;
        flags.dg14Flag = true;
        flags.dg15Flag = true;
        return flags;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        // A null from the superclass still yields an object holding DG15 and DG16, without the
        // base keys.
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put("DG15", this.dg15Flag);
            json.put("DG16", this.dg16Flag);
        } catch (JSONException e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
        }

        return json;
    }
}
