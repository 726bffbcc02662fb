package app.ble;

import android.content.Context;
import android.net.Uri;

import androidx.core.graphics.TypefaceCompatUtil;

import java.nio.MappedByteBuffer;

/** Stand-in for androidx.core's TypefaceCompatUtil.mmap under its copied name: maps a font file into memory. */
public final class FileMapper {
    private FileMapper() {
    }

    public static MappedByteBuffer map(Context context, Uri uri) {
        return (MappedByteBuffer) TypefaceCompatUtil.mmap(context, null, uri);
    }
}
