/*
 * Holds an image as encoded bytes and exposes it either as a decoded Bitmap or as Base64 text.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public abstract class DocReaderBitmap {
    public Bitmap bitmap;

    protected byte[] data;

    /**
     * Decodes data once and caches it in bitmap; a bitmap already set, including one set directly
     * through the public field, is returned as is. Null, empty or undecodable data leaves bitmap
     * null, so decoding is tried again on each call.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (this.bitmap == null) {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            if (this.bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                this.bitmap.compress(compressFormat, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            } else {
                byte[] data2 = this.data;
                if (data2 != null && data2.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(data2, 0, data2.length);
                }
            }
            this.bitmap = bitmap;
        }
        return this.bitmap;
    }

    /**
     * Encodes the stored bytes, not the decoded bitmap, on a single line; returns null when there
     * are none.
     */
    public final String getBase64() {
        byte[] data2 = this.data;
        if (data2 == null || data2.length <= 0) {
            return null;
        }
        return Base64.encodeToString(data2, Base64.NO_WRAP);
    }
}
