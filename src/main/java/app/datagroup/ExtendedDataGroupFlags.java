/*
 * Extends the fourteen base flags with DG15 to DG21. Instances come from a fixed default set or
 * from a JSON object; the inherited fromJson fills DG1 to DG14, and the extra keys are read after
 * it. toJson likewise lets the superclass write its keys first, then adds the seven extra ones to
 * the same object.
 */
package app.datagroup;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtendedDataGroupFlags extends DataGroupFlags {

    public boolean dg15Flag;
    public boolean dg16Flag;
    public boolean dg17Flag;
    public boolean dg18Flag;
    public boolean dg19Flag;
    public boolean dg20Flag;
    public boolean dg21Flag;

    /**
     * Enables DG1 to DG12 and DG17 to DG21, while DG13 to DG16 are set false explicitly.
     */
    public static ExtendedDataGroupFlags createDefault() {
        ExtendedDataGroupFlags flags = new ExtendedDataGroupFlags();
        flags.dg1Flag = true;
        flags.dg2Flag = true;
        flags.dg3Flag = true;
        flags.dg4Flag = true;
        flags.dg5Flag = true;
        flags.dg6Flag = true;
        flags.dg7Flag = true;
        flags.dg8Flag = true;
        flags.dg9Flag = true;
        flags.dg10Flag = true;
        flags.dg11Flag = true;
        flags.dg12Flag = true;
        flags.dg13Flag = false;
        flags.dg14Flag = false;
        flags.dg15Flag = false;
        flags.dg16Flag = false;
        flags.dg17Flag = true;
        flags.dg18Flag = true;
        flags.dg19Flag = true;
        flags.dg20Flag = true;
        flags.dg21Flag = true;
        return flags;
    }

    /**
     * Keys absent from the object read as false. The inherited fromJson swallows its errors, but
     * the later optBoolean calls here do not, so a null argument throws.
     */
    public static ExtendedDataGroupFlags parseExtended(JSONObject json) {
        ExtendedDataGroupFlags flags = new ExtendedDataGroupFlags();
        flags.fromJson(json);
        flags.dg15Flag = json.optBoolean("DG15");
        flags.dg16Flag = json.optBoolean("DG16");
        flags.dg17Flag = json.optBoolean("DG17");
        flags.dg18Flag = json.optBoolean("DG18");
        flags.dg19Flag = json.optBoolean("DG19");
        flags.dg20Flag = json.optBoolean("DG20");
        flags.dg21Flag = json.optBoolean("DG21");
        return flags;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        // The superclass returns null when one of its puts fails. Starting from an empty object
        // keeps the extra keys, though DG1 to DG14 are then missing from the result.
        if (json == null) {
            json = new JSONObject();
        }
        
        try {
            json.put("DG15", this.dg15Flag);
            json.put("DG16", this.dg16Flag);
            json.put("DG17", this.dg17Flag);
            json.put("DG18", this.dg18Flag);
            json.put("DG19", this.dg19Flag);
            json.put("DG20", this.dg20Flag);
            json.put("DG21", this.dg21Flag);
        } catch (JSONException e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
        }
        
        return json;
    }

}
