/*
 * Builds a page image holder from JSON by Base64-decoding its image string into the inherited data
 * field. A null object yields null.
 */
package app.liveness;

import android.util.Base64;

import com.ralnevio.documentreader.api.internal.utils.DocReaderBitmap;

import org.json.JSONObject;

public final class PageImage extends DocReaderBitmap {
    
    public static PageImage fromJson(JSONObject json) {
        if (json != null) {
            PageImage pImage = new PageImage();
            pImage.data = Base64.decode(json.optString("image"), Base64.NO_PADDING | Base64.NO_WRAP);
            return pImage;
        }
        return null;
    }
}
