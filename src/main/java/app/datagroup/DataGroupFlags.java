/*
 * Holds fourteen on/off switches, one per data group DG1 to DG14, and converts them to and from a
 * JSON object keyed DG1 to DG14. Subclasses add further groups; they call these methods for the
 * shared part and then handle their own keys. Failures in either direction are logged through the
 * document reader controller rather than thrown.
 */
package app.datagroup;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONObject;

public abstract class DataGroupFlags {

  public boolean dg1Flag;
  public boolean dg2Flag;
  public boolean dg3Flag;
  public boolean dg4Flag;
  public boolean dg5Flag;
  public boolean dg6Flag;
  public boolean dg7Flag;
  public boolean dg8Flag;
  public boolean dg9Flag;
  public boolean dg10Flag;
  public boolean dg11Flag;
  public boolean dg12Flag;
  public boolean dg13Flag;
  public boolean dg14Flag;

  /**
   * Every flag is written, true or false, so a good result always carries all fourteen keys. If
   * any put fails, the half-built object is dropped and null is returned after logging.
   */
  public JSONObject toJson() {
      try {
          JSONObject flags = new JSONObject();
          flags.put("DG1", this.dg1Flag);
          flags.put("DG2", this.dg2Flag);
          flags.put("DG3", this.dg3Flag);
          flags.put("DG4", this.dg4Flag);
          flags.put("DG5", this.dg5Flag);
          flags.put("DG6", this.dg6Flag);
          flags.put("DG7", this.dg7Flag);
          flags.put("DG8", this.dg8Flag);
          flags.put("DG9", this.dg9Flag);
          flags.put("DG10", this.dg10Flag);
          flags.put("DG11", this.dg11Flag);
          flags.put("DG12", this.dg12Flag);
          flags.put("DG13", this.dg13Flag);
          flags.put("DG14", this.dg14Flag);
          return flags;
      } catch (Exception e) {
          DocumentReaderController.getInstance().logger.logInfoException(e);
          return null;
      }
  }

  /**
   * optBoolean yields false for a missing key or a value it cannot read as a boolean, so absent
   * groups switch off. A null argument fails on the first read, which is caught and logged with no
   * field changed.
   */
  public void fromJson(JSONObject json) {
      try {
          this.dg1Flag = json.optBoolean("DG1");
          this.dg2Flag = json.optBoolean("DG2");
          this.dg3Flag = json.optBoolean("DG3");
          this.dg4Flag = json.optBoolean("DG4");
          this.dg5Flag = json.optBoolean("DG5");
          this.dg6Flag = json.optBoolean("DG6");
          this.dg7Flag = json.optBoolean("DG7");
          this.dg8Flag = json.optBoolean("DG8");
          this.dg9Flag = json.optBoolean("DG9");
          this.dg10Flag = json.optBoolean("DG10");
          this.dg11Flag = json.optBoolean("DG11");
          this.dg12Flag = json.optBoolean("DG12");
          this.dg13Flag = json.optBoolean("DG13");
          this.dg14Flag = json.optBoolean("DG14");
      } catch (Exception e) {
          DocumentReaderController.getInstance().logger.logInfoException(e);
      }
  }

}
