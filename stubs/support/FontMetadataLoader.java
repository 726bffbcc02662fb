package support;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.util.LoadCallback;
import fontprovider.FontProviderHelper;
import emoji.FontEntry;

/** Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (not served): fetches the emoji font for its callback (ActionTask 5). */
public class FontMetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public final FontProviderHelper helper;
    public LoadCallback callback;

    public FontMetadataLoader(Context context, FontRequest request, FontProviderHelper helper) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.helper = helper;
    }

    public FontEntry fetchFontInfo() throws Exception {
        FontsContractCompat.FontFamilyResult result = helper.fetchFonts(context, request);
        if (result.getStatusCode() != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new FontEntry(fonts[0]);
    }

    /**
     * Only the callback is cleared here, unlike emoji2, whose cleanUp also unregisters its content
     * observer, cancels the pending load and drops or shuts down its executors.
     */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
