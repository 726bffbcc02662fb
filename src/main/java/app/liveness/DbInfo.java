/*
 * Immutable summary of a database, built either from a JSON string or from an already parsed
 * object. The string entry point returns null for null, empty or unparsable input, and logs parse
 * errors.
 */
package app.liveness;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONObject;

public final class DbInfo {

    public final int countriesNumber;
    public final int documentsNumber;
    public final String description;
    public final String exportDate;
    public final String version;
    public final String id;
    public final Long size;

    public DbInfo(String id, String version, String exportDate, String description,
                  int countriesNumber, int documentsNumber, Long size) {
        this.id = id;
        this.version = version;
        this.exportDate = exportDate;
        this.description = description;
        this.countriesNumber = countriesNumber;
        this.documentsNumber = documentsNumber;
        this.size = size;
    }

    public static DbInfo fromJsonString(final String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        try {
            final JSONObject jObject = new JSONObject(jsonString);
            return fromJson(jObject);
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
            return null;
        }
    }

    /**
     * Expects a non-null object. Missing int keys become 0 and missing strings become org.json's
     * empty-string default.
     */
    public static DbInfo fromJson(JSONObject jObject) {
        final int countriesNumber = jObject.optInt("countriesNumber");
        final int documentsNumber = jObject.optInt("documentsNumber");
        final String description = jObject.optString("description");
        final String export_date = jObject.optString("export_date");
        final String version = jObject.optString("version");
        final String id = jObject.optString("id");
        // size is boxed so that an absent key stays null and can be told apart from an explicit 0.
        // A present but non-numeric value gives 0.
        final Long size = jObject.has("size") ? jObject.optLong("size") : null;
        return new DbInfo(id, version, export_date, description, countriesNumber, documentsNumber, size);
    }
}
