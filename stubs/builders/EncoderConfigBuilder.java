package builders;

import android.util.Range;
import android.util.Size;
import app.task.Completion;
import codec.DataSpace;
import codec.EncoderConfig;

/** Stand-in for CameraX's VideoEncoderConfig.Builder (not served). */
public final class EncoderConfigBuilder {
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

    /**
     * Copies fields without checks, so unset ones stay null or zero, whereas CameraX's AutoValue
     * builder throws IllegalStateException for a missing required property.
     */
    public EncoderConfig build() {
        EncoderConfig config = new EncoderConfig();
        config.timebase = timebase;
        config.bitrate = bitrate;
        config.frameRate = frameRate;
        config.iFrameInterval = iFrameInterval;
        config.bitrateRange = bitrateRange;
        config.dataSpace = dataSpace;
        config.inputTimebase = inputTimebase;
        config.resolution = resolution;
        config.frameRateRange = frameRateRange;
        config.normalizedSize = normalizedSize;
        return config;
    }
}
