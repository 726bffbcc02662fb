/*
 * Parses one certificate of a signer's chain from JSON. ChipFileList calls it for each chain entry
 * and drops the null it returns for a non-object entry. The raw data and info objects are handed
 * to RetrieveDataProperty.fromJson, and the notification codes are collected in values.
 */
package rfid;

import common.RetrieveDataProperty;

import java.util.ArrayList;

import org.json.JSONObject;

/** A certificate of a chain, as its raw data and notification codes. */
public final class RfidCertificate {
    public RetrieveDataProperty dataProperty;
    public RetrieveDataProperty infoProperty;
    public ArrayList values = new ArrayList();
    public ArrayList links = new ArrayList();

    /** Null for null input. */
    public static RfidCertificate fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RfidCertificate certificate = new RfidCertificate();
        // optJSONObject passes null on to RetrieveDataProperty.fromJson when the key is absent or
        // not an object.
        certificate.dataProperty = RetrieveDataProperty.fromJson(json.optJSONObject("Data"));
        certificate.infoProperty = RetrieveDataProperty.fromJson(json.optJSONObject("Info"));
        org.json.JSONArray notifications = json.optJSONArray("Notifications");
        if (notifications != null) {
            for (int i = 0; i < notifications.length(); i++) {
                // optLong reads a non-numeric code as 0, and each code is boxed, so values holds
                // Long objects, e.g. [7, "x"] gives 7L and 0L.
                certificate.values.add(notifications.optLong(i));
            }
        }
        return certificate;
    }
}
