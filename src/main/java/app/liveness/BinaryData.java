/*
 * Copies the Data, Length, Status and Type keys of one JSON object into a new holder. Null input
 * yields null, and absent keys leave the org.json defaults of an empty string or zero.
 */
package app.liveness;

import org.json.JSONObject;

public final class BinaryData {
    public String data;
    public int length;
    public long status;
    public int dataType;
    
    public static BinaryData fromJson(JSONObject json) {
        if (json != null) {
            BinaryData binaryData = new BinaryData();
        	binaryData.data = json.optString("Data");
        	binaryData.length = json.optInt("Length");
        	binaryData.status = json.optLong("Status");
            binaryData.dataType = json.optInt("Type");
            return binaryData;
        }
        return null;
    }
}
