/*
 * Describes one image handed to the reader, either as a Bitmap or as a raw byte array with width
 * and height. Each image also carries a light value (6 unless given) and a page index (0 unless
 * given). The constructor chosen fixes the type code: 254 for the Bitmap form and 17 for the byte
 * form. The other form's fields stay unset, so a Bitmap input reports width and height 0 and null
 * bytes, and a byte input has a null bitmap. Only light and pageIndex can change after
 * construction.
 */
package com.ralnevio.documentreader.api.params;

import android.graphics.Bitmap;

public class ImageInputData {
    private final int type;
    private byte[] imgBytes;
    private int width;
    private int height;
    private int light;
    private Bitmap bitmap;
    private int pageIndex = 0;

    public ImageInputData(Bitmap bitmap) {
        // Chains through the two- and three-argument constructors, ending with light 6 and page
        // index 0.
        this(bitmap, 6);
    }

    public ImageInputData(Bitmap bitmap, int light) {
        this(bitmap, light, 0);
    }

    public ImageInputData(Bitmap bitmap, int light, int pageIndex) {
        this.bitmap = bitmap;
        this.light = light;
        this.pageIndex = pageIndex;
        // input type code for bitmap images
        this.type = 254;
    }

    public ImageInputData(byte[] data, int w, int h) {
        // Uses light 6; pageIndex keeps its field default of 0.
        this(data, w, h, 6);
    }

    public ImageInputData(byte[] imgBytes, int width, int height, int light) {
        this.imgBytes = imgBytes;
        this.width = width;
        this.height = height;
        this.light = light;
        // input type code for raw byte images
        this.type = 17;
    }

    /**
     * @param data - image in byte array format
     * @param w - image width in pixels
     * @param h - image height in pixels
     */
    public ImageInputData(byte[] data, int w, int h, int light, int pageIndex) {
        // Delegates so the bytes, size, light and type code are set in one place, then replaces
        // the default page index.
        this(data, w, h, light);
        this.pageIndex = pageIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getImgBytes() {
        return imgBytes;
    }

    public int getLight() {
        return light;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
