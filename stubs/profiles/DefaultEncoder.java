package profiles;

import android.util.Range;
import android.util.Size;
import app.task.Completion;
import codec.DataSpace;
import codec.EncoderConfig;
import function.ValueSupplier;
import camera.Request;
import recorder.SurfaceSpec;

/** Stand-in for CameraX's VideoEncoderConfigDefaultResolver (not served): 14 Mbit/s at 1080p30, scaled to the request. */
public final class DefaultEncoder implements ValueSupplier {
    private final Completion timebase;
    private final SurfaceSpec spec;
    private final Size resolution;
    private final Range<Integer> frameRateRange;

    /**
     * The mime type and dynamic range are ignored in this stub, unlike CameraX's resolver, which
     * puts the mime type into the encoder config.
     */
    public DefaultEncoder(String mimeType, Completion timebase, SurfaceSpec spec, Size resolution, Request dynamicRange, Range<Integer> frameRateRange) {
        this.timebase = timebase;
        this.spec = spec;
        this.resolution = resolution;
        this.frameRateRange = frameRateRange;
    }

    @Override
    public Object get() {
        EncoderConfig config = new EncoderConfig();
        config.frameRate = frameRateRange.clamp(30);
        config.bitrate = EncoderConfig.scaleBitrate(14000000, config.frameRate, 30, resolution, 1920, 1080, spec.bitrate);
        config.timebase = timebase;
        config.inputTimebase = timebase;
        config.iFrameInterval = 1;
        config.bitrateRange = spec.bitrate;
        config.dataSpace = DataSpace.DEFAULT;
        config.resolution = resolution;
        config.frameRateRange = frameRateRange;
        config.normalizedSize = resolution;
        return config;
    }
}
