package app.ble;

import android.util.Base64;

/** Decodes the Base64 text of an image that Dart sends; bad Base64 throws IllegalArgumentException. */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
