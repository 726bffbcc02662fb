/*
 * Integer rectangle given by its origin and size, serialized to a JSON string with keys x, y,
 * width and height. Any failure while building the string is logged and yields null.
 */
package app.liveness;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONObject;

public final class Bounds {
    public int x, y, width, height;
    
    public final String toJson() {
        try {
            JSONObject jResults = new JSONObject();
            jResults.put("x", this.x);
            jResults.put("y", this.y);
            jResults.put("width", this.width);
            jResults.put("height", this.height);
            return jResults.toString();
        } catch (Exception e) {
           DocumentReaderController.getInstance().logger.logInfoException(e);
            return null;
        }
    }
}
