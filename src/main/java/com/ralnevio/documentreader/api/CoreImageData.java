package com.ralnevio.documentreader.api;

/** One camera frame as the core receives it in a frame series: the raw bytes with their size, page, light and exposure. */
public final class CoreImageData {
    public byte[] imgBytes;
    public int width;
    public int height;
    public int pageIndex;
    public int light;
    public int exposure;
    public int type;
    public int iso;
    public double exposureTime;
}
