/*
 * Aggregates the overall, optical, RFID, age and other check statuses into one object. The
 * constructor sets every status to 2 and creates default detail objects. fromJson copies each key
 * when present and falls back to 2 for statuses, so a missing key or a null object never leaves a
 * detail object null.
 */
package app.liveness;

import org.json.JSONObject;

public final class ValidationStatus {
    public int overallStatus;
    public OpticalDetails opticalDetails;
    public RfidDetails rfidDetails;
    public int optical;
    public int rfid;
    public int captureProcessIntegrity;
    public int mdl;
    public int age;
    public AgeDetails ageDetails;
    public int portrait;
    public int stopList;
    
    
    public ValidationStatus() {
        this.overallStatus = 2;
        this.optical = 2;
        this.rfid = 2;
        this.mdl = 2;
        this.age = 2;
        this.portrait = 2;
        this.stopList = 2;
        this.captureProcessIntegrity = 2;
        this.opticalDetails = new OpticalDetails();
        this.rfidDetails = new RfidDetails();
        this.ageDetails = new AgeDetails();
    }
    
    /**
     * A null object returns the constructor defaults. DocumentData's constructor uses this to get
     * a non-null statusInfo.
     */
    public static ValidationStatus fromJson(JSONObject jObject) {
        if (jObject == null) {
            return new ValidationStatus();
        }

        ValidationStatus validityInfo = new ValidationStatus();
        validityInfo.overallStatus = jObject.optInt("overallStatus", 2);
        validityInfo.optical = jObject.optInt("optical", 2);

        // Each details block is either parsed from its nested object or replaced by a fresh
        // default. A present but partial object keeps 2 for its missing keys; for example, an
        // object with only mrz 0 gives mrz 0 and 2 for every other optical status.
        JSONObject detailsOptical = jObject.optJSONObject("detailsOptical");
        if (detailsOptical == null) {
            validityInfo.opticalDetails = new OpticalDetails();
        } else {
            OpticalDetails opticalDetails = new OpticalDetails();
            opticalDetails.overallStatus = detailsOptical.optInt("overallStatus", 2);
            opticalDetails.mrz = detailsOptical.optInt("mrz", 2);
            opticalDetails.text = detailsOptical.optInt("text", 2);
            opticalDetails.docType = detailsOptical.optInt("docType", 2);
            opticalDetails.security = detailsOptical.optInt("security", 2);
            // The JSON key casing differs from the field name here (imageQA) and below (PA,
            // detailsRFID, mDL), so keep the exact strings when editing.
            opticalDetails.imageQa = detailsOptical.optInt("imageQA", 2);
            opticalDetails.expiry = detailsOptical.optInt("expiry", 2);
            opticalDetails.vds = detailsOptical.optInt("vds", 2);
            // pagesCount and the age threshold have no explicit fallback, so they default to 0
            // rather than 2.
            opticalDetails.pagesCount = detailsOptical.optInt("pagesCount");
            validityInfo.opticalDetails = opticalDetails;
        }

        validityInfo.rfid = jObject.optInt("rfid", 2);

        JSONObject detailsRfid = jObject.optJSONObject("detailsRFID");
        if (detailsRfid == null) {
            validityInfo.rfidDetails = new RfidDetails();
        } else {
            RfidDetails rfidDetails = new RfidDetails();
            rfidDetails.pa = detailsRfid.optInt("PA", 2);
            rfidDetails.ca = detailsRfid.optInt("CA", 2);
            rfidDetails.aa = detailsRfid.optInt("AA", 2);
            rfidDetails.ta = detailsRfid.optInt("TA", 2);
            rfidDetails.bac = detailsRfid.optInt("BAC", 2);
            rfidDetails.pace = detailsRfid.optInt("PACE", 2);
            rfidDetails.overallStatus = detailsRfid.optInt("overallStatus", 2);
            validityInfo.rfidDetails = rfidDetails;
        }

        // Values are copied as given. Nothing checks them against a range or against the overall
        // statuses of the detail objects.
        validityInfo.captureProcessIntegrity = jObject.optInt("captureProcessIntegrity", 2);
        validityInfo.portrait = jObject.optInt("portrait", 2);
        validityInfo.stopList = jObject.optInt("stopList", 2);

        JSONObject detailsAge = jObject.optJSONObject("detailsAge");
        if (detailsAge == null) {
            validityInfo.ageDetails = new AgeDetails();
        } else {
            AgeDetails ageDetails = new AgeDetails();
            ageDetails.overThreshold = detailsAge.optInt("overThreshold", 2);
            ageDetails.over18 = detailsAge.optInt("over18", 2);
            ageDetails.over21 = detailsAge.optInt("over21", 2);
            ageDetails.over25 = detailsAge.optInt("over25", 2);
            ageDetails.over65 = detailsAge.optInt("over65", 2);
            ageDetails.threshold = detailsAge.optInt("threshold");
            validityInfo.ageDetails = ageDetails;
        }

        validityInfo.mdl = jObject.optInt("mDL", 2);
        validityInfo.age = jObject.optInt("age", 2);
        return validityInfo;
    }
}
