package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;

import model.ReadRequest;

/** Encodings of the SDK's requests: a bitmap as Base64 JPEG, a long as its eight bytes. */
public final class BitmapEncoder {
    private BitmapEncoder() {
    }

    /**
     * The bitmap as JPEG at quality 100, Base64 in one line (NO_WRAP), as the SDK sends images;
     * the online request, if any, does not change the encoding.
     */
    public static String encode(Bitmap bitmap, ReadRequest request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Big-endian. */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    /** Whether the file at path is there and can be read. */
    public static boolean checkPath(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
