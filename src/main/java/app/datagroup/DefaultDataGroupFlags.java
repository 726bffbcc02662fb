/*
 * Builds data group flags from a JSON string, or falls back to a fixed default set when the string
 * is null, empty or not valid JSON.
 */
package app.datagroup;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONObject;

public final class DefaultDataGroupFlags extends DataGroupFlags {

  public static DefaultDataGroupFlags parseOrDefault(String json) {
      // Valid JSON always wins over the defaults: the text {} parses and leaves every flag false.
      if (json != null && !json.isEmpty()) {
          try {
              JSONObject jsonObject = new JSONObject(json);
              DefaultDataGroupFlags flags = new DefaultDataGroupFlags();
              flags.fromJson(jsonObject);
              return flags;
          } catch (Exception e) {
              DocumentReaderController.getInstance().logger.logInfoException(e);
          }
      }
      
      // The default set turns on DG1 to DG6 and DG11 to DG14 and leaves DG7 to DG10 off.
      DefaultDataGroupFlags flags = new DefaultDataGroupFlags();
      flags.dg1Flag = true;
      flags.dg2Flag = true;
      flags.dg3Flag = true;
      flags.dg4Flag = true;
      flags.dg5Flag = true;
      flags.dg6Flag = true;
      flags.dg11Flag = true;
      flags.dg12Flag = true;
      flags.dg13Flag = true;
      flags.dg14Flag = true;
      
      return flags;
  }

}
