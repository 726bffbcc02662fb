/*
 * Copies a camera Image's luma plane and chroma planes into heap buffers, along with the size and
 * stride values a converter needs. Images with three planes keep U and V apart. With two planes,
 * the second one is taken as the V data and U stays null.
 */
package app.support;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * A copy of a YUV_420_888 image's planes, so the image can be closed before the frame is
 * converted on another thread.
 */
public final class CameraFrame {
    public int width;
    public int height;
    public ByteBuffer yBuffer;
    public ByteBuffer uBuffer;
    public ByteBuffer vBuffer;
    public int ySize;
    public int yRowStride;
    public int vRowStride;
    public int vPixelStride;

    /** Throws IllegalStateException when the image was already closed. */
    public static CameraFrame fromImage(Image image) {
        Image.Plane[] planes = image.getPlanes();
        CameraFrame frame = new CameraFrame();
        frame.width = image.getWidth();
        frame.height = image.getHeight();
        // One byte per pixel, taken from the image size alone and not from yRowStride: a 640x480
        // image gives 307200.
        frame.ySize = frame.width * frame.height;
        frame.yBuffer = copy(planes[0].getBuffer());
        frame.yRowStride = planes[0].getRowStride();
        if (planes.length > 2) {
            frame.uBuffer = copy(planes[1].getBuffer());
            frame.vBuffer = copy(planes[2].getBuffer());
            frame.vRowStride = planes[2].getRowStride();
            frame.vPixelStride = planes[2].getPixelStride();
        } else {
            frame.vBuffer = copy(planes[1].getBuffer());
            frame.vRowStride = planes[1].getRowStride();
            frame.vPixelStride = planes[1].getPixelStride();
        }
        return frame;
    }

    private static ByteBuffer copy(ByteBuffer source) {
        // duplicate shares the bytes but keeps its own position, so rewinding it leaves the Image
        // buffer's position untouched. The copy then spans from 0 to the limit.
        ByteBuffer buffer = source.duplicate();
        buffer.rewind();
        ByteBuffer copy = ByteBuffer.allocate(buffer.remaining());
        copy.put(buffer);
        copy.rewind();
        return copy;
    }
}
