package emoji;

import android.net.Uri;

import androidx.core.provider.FontsContractCompat;

/** Stand-in for androidx.core's FontInfo under emoji2's copied name: a fetched font's file and status. */
public final class FontEntry {
    public final FontsContractCompat.FontInfo info;
    public final Uri uri;
    public final int status;

    public FontEntry(FontsContractCompat.FontInfo info) {
        this.info = info;
        this.uri = info.getUri();
        this.status = info.getResultCode();
    }
}
