/*
 * Carries five flags for data groups DG17, DG18 and DG22 to DG24 and builds them either all
 * enabled or from a JSON object. It writes them back as a JSON string with the same DG keys. It
 * stands alone rather than extending DataGroupFlags.
 */
package app.datagroup;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataGroupFlagsSubset {

  public boolean dg17Flag;
  public boolean dg18Flag;
  public boolean dg22Flag;
  public boolean dg23Flag;
  public boolean dg24Flag;

  public static DataGroupFlagsSubset createAll() {
    DataGroupFlagsSubset flags = new DataGroupFlagsSubset();
    flags.dg17Flag = true;
    flags.dg18Flag = true;
    flags.dg22Flag = true;
    flags.dg23Flag = true;
    flags.dg24Flag = true;
    return flags;
  }

  /**
   * Missing or unreadable keys become false. The argument must be non-null, because nothing here
   * catches a failure.
   */
  public static DataGroupFlagsSubset fromJson(JSONObject json) {
    DataGroupFlagsSubset flags = new DataGroupFlagsSubset();
    flags.dg17Flag = json.optBoolean("DG17");
    flags.dg18Flag = json.optBoolean("DG18");
    flags.dg22Flag = json.optBoolean("DG22");
    flags.dg23Flag = json.optBoolean("DG23");
    flags.dg24Flag = json.optBoolean("DG24");
    return flags;
  }

  public final String toJson() {
    JSONObject json = new JSONObject();

    try {
      json.put("DG17", this.dg17Flag);
      json.put("DG18", this.dg18Flag);
      json.put("DG22", this.dg22Flag);
      json.put("DG23", this.dg23Flag);
      json.put("DG24", this.dg24Flag);
    } catch (JSONException e) {
      DocumentReaderController.getInstance().logger.logInfoException(e);
    }

    // The object is serialized even after a logged put failure, so the string may hold only the
    // keys written before it.
    String result = json.toString();
    return result;
  }
}
