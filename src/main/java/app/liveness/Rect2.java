/*
 * Parses an edge-based integer rectangle from JSON. A null object yields null, and any missing
 * edge defaults to 0.
 */
package app.liveness;

import com.ralnevio.documentreader.api.DocumentReaderController;

import org.json.JSONObject;

public final class Rect2 {
    public int left, top, right, bottom;
    
   	public static Rect2 fromJson(JSONObject json) {
        if (json != null) {
            try {
            	Rect2 rect = new Rect2();
            	// Keys are read independently, so a partial object such as one holding only left 4
            	// gives left 4 and 0 for the other three edges.
            	rect.bottom = json.optInt("bottom");
            	rect.top = json.optInt("top");
            	rect.left = json.optInt("left");
            	rect.right = json.optInt("right");
                return rect;
            } catch (Exception e) {
               DocumentReaderController.getInstance().logger.logInfoException(e);
                return null;
            }
        }
        return null;
    }
}
