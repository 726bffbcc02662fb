/*
 * Builds a field image from JSON. The Base64-decoded value goes into the inherited data field,
 * along with the field and container types, light index, field rectangle and page indexes. Any
 * exception, including one caused by a null object, is logged and yields null.
 */
package app.liveness;

import android.util.Base64;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;

import org.json.JSONObject;

public final class FieldImage extends DocReaderBitmap {
    public int fieldType;
    public int lightIndex = 0;
    public int containerType;
    public Rect2 fieldRect;
    public int originalPageIndex;
    public int pageIndex;

   	public static FieldImage fromJson(JSONObject json) {
        try {
            FieldImage fImage = new FieldImage();
            fImage.lightIndex = 0;
        	fImage.fieldType = json.optInt("fieldType", 201);
        	// Overwrites the 0 set above, so an absent key gives 6, not 0.
        	fImage.lightIndex = json.optInt("lightIndex", 6);
        	fImage.data = Base64.decode(json.optString("value"), Base64.NO_PADDING | Base64.NO_WRAP);
        	fImage.containerType = json.optInt("containerType", 0);
        	// fieldRect stays null when the fieldRect key is absent.
        	fImage.fieldRect = Rect2.fromJson(json.optJSONObject("fieldRect"));
        	fImage.pageIndex = json.optInt("pageIndex");
        	fImage.originalPageIndex = json.optInt("originalPageIndex");
    		return fImage;
        } catch (Exception e) {
           DocumentReaderController.getInstance().logger.logInfoException(e);
        }
		return null;
   	}
}
