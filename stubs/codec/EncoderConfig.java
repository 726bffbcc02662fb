package codec;

import android.util.Range;
import android.util.Size;
import app.task.Completion;

/** Stand-in for CameraX's VideoEncoderConfig (not served). */
public final class EncoderConfig {
    public Completion timebase;
    public int bitrate;
    public int frameRate;
    public int iFrameInterval;
    public Range<Integer> bitrateRange;
    public DataSpace dataSpace;
    public Completion inputTimebase;
    public Size resolution;
    public Range<Integer> frameRateRange;
    public Size normalizedSize;

    /** A base bitrate scaled by the ratio of sizes and frame rates, kept within range. */
    public static int scaleBitrate(int baseBitrate, int frameRate, int baseFrameRate, Size size, int baseWidth, int baseHeight, Range<Integer> range) {
        double ratio = (double) size.getWidth() * size.getHeight() / ((double) baseWidth * baseHeight) * frameRate / baseFrameRate;
        return range.clamp((int) (baseBitrate * ratio));
    }
}
