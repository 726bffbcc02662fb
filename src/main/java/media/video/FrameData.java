/*
 * Mutable holder for one frame's bytes and the metadata encodeFrame needs.
 */
package media.video;

public final class FrameData {
    public byte[] data;
    public int width;
    public int height;
    public int colorFormat;
    public long duration;
    public boolean reversed;
    public int format;
}
