/*
 * Turns one chip session's JSON into lists of plain holder objects: access-control steps,
 * applications with their files, and security objects whose signers carry parsed certificate
 * chains. Parsing is lenient throughout. Absent arrays read as empty, non-object entries are
 * skipped, and missing numbers read as 0, so fromJson builds a list for any JSONObject it is
 * given. The raw data entries are not filled by fromJson.
 */
package rfid;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data of one chip session: access-control steps (sections), applications with their files,
 * security objects (fields) and the raw data fields (entries).
 */
public final class ChipFileList {
    public JSONObject status;
    /**
     * Stays an empty array when the session has no directory, so a reader can loop over it without
     * a null check.
     */
    public int[] directory = new int[0];
    public ArrayList sections = new ArrayList();
    public ArrayList files = new ArrayList();
    public ArrayList fields = new ArrayList();
    public ArrayList entries = new ArrayList();

    public static ChipFileList fromJson(JSONObject json) {
        ChipFileList list = new ChipFileList();
        // Null when the key is absent or does not hold an object.
        list.status = json.optJSONObject("RFID_Session_Data_Status");
        JSONArray directory = json.optJSONArray("RFID_ePassp_Directory");
        if (directory != null) {
            list.directory = new int[directory.length()];
            for (int i = 0; i < directory.length(); i++) {
                // A non-numeric entry reads as 0, so the array keeps one slot per JSON entry.
                list.directory[i] = directory.optInt(i);
            }
        }
        JSONArray controls = optArray(json, "AccessControls");
        for (int i = 0; i < controls.length(); i++) {
            JSONObject item = controls.optJSONObject(i);
            if (item != null) {
                ChipSection section = new ChipSection();
                section.type = item.optInt("Type");
                section.status = item.optInt("Status");
                list.sections.add(section);
            }
        }
        JSONArray applications = optArray(json, "Applications");
        for (int i = 0; i < applications.length(); i++) {
            JSONObject item = applications.optJSONObject(i);
            // Skipping non-object entries means list.files need not line up with the JSON indices:
            // [obj, 5, obj] yields two applications.
            if (item == null) {
                continue;
            }
            ChipFile application = new ChipFile();
            application.type = item.optInt("Type");
            application.status = item.optInt("Status");
            JSONArray files = optArray(item, "Files");
            for (int j = 0; j < files.length(); j++) {
                JSONObject file = files.optJSONObject(j);
                if (file != null) {
                    ChipItem chipItem = new ChipItem();
                    chipItem.type = file.optInt("Type");
                    // The file's ReadingStatus key, not a Status key, becomes its status.
                    chipItem.status = file.optInt("ReadingStatus");
                    application.items.add(chipItem);
                }
            }
            list.files.add(application);
        }
        JSONArray objects = optArray(json, "SecurityObjects");
        for (int i = 0; i < objects.length(); i++) {
            JSONObject item = objects.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ChipField object = new ChipField();
            object.type = item.optInt("Type");
            JSONArray signers = optArray(item, "SignerInfos");
            for (int j = 0; j < signers.length(); j++) {
                JSONObject signer = signers.optJSONObject(j);
                if (signer != null) {
                    ChipImage image = new ChipImage();
                    JSONArray chain = optArray(signer, "CertificateChain");
                    for (int k = 0; k < chain.length(); k++) {
                        // fromJson returns null for a non-object chain entry, which is then left
                        // out of the signer's certificates.
                        RfidCertificate certificate = RfidCertificate.fromJson(chain.optJSONObject(k));
                        if (certificate != null) {
                            image.certificates.add(certificate);
                        }
                    }
                    object.images.add(image);
                }
            }
            list.fields.add(object);
        }
        return list;
    }

    /**
     * A missing or non-array value becomes a fresh empty array, so each loop above runs zero times
     * instead of failing.
     */
    private static JSONArray optArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }
}
