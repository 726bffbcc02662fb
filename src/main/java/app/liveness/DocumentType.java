/*
 * Parses a document type description from JSON. ID and DocumentName come from the top level. The
 * descriptive fields, the page index and the format list are read only when the nested FDSIDList
 * object exists. Null input or any exception yields null.
 */
package app.liveness;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentType {
    public int id;
    public String name;
    public int docType;
    public boolean mrz;
    public String countryName;
    public String year;
    public int format;
    public String icaoCode;
    public String description;
    public boolean deprecated;
    public int pageIndex;
    public int[] formats;
    
   	public static DocumentType fromJson(JSONObject json) {
        if (json != null) {
            try {
            	DocumentType documentType = new DocumentType();
            	documentType.id = json.optInt("ID");
            	documentType.name = json.optString("DocumentName");
                JSONObject fdsList = json.optJSONObject("FDSIDList");
                if (fdsList != null) {
	            	documentType.docType = fdsList.optInt("dType");
	            	documentType.mrz = fdsList.optBoolean("dMRZ");
	            	documentType.countryName = fdsList.optString("dCountryName");
	            	documentType.year = fdsList.optString("dYear");
	            	documentType.format = fdsList.optInt("dFormat");
	            	documentType.icaoCode = fdsList.optString("ICAOCode");
	            	// The explicit null fallback keeps an absent description null, unlike the
	            	// other strings, which get org.json's empty-string default.
	            	documentType.description = fdsList.optString("dDescription", null);
	            	documentType.deprecated = fdsList.optBoolean("isDeprecated");
                	// Although page_idx is read from the outer object, it is set only inside this
                	// branch, so without FDSIDList pageIndex stays 0.
                	documentType.pageIndex =  json.optInt("page_idx");
                    JSONArray formats = fdsList.optJSONArray("List");
                    // formats stays null when the list is missing or empty. Otherwise every entry
                    // is copied in order, and non-numeric entries become 0.
                    if (formats != null && formats.length() > 0) {
                        documentType.formats = new int[formats.length()];
                        for(int i = 0; i < formats.length(); i++) {
                            int format = formats.optInt(i);
                            documentType.formats[i] = format;
                        }
                    }
                }
                return documentType;
            } catch (Exception e) {
               DocumentReaderController.getInstance().logger.logInfoException(e);
                return null;
            }
        }
        return null;
   	}
}
