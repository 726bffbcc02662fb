package suppliers;

import android.util.Range;
import android.util.Size;
import app.task.Completion;
import app.task.VideoProfile;
import camera.Request;
import codec.DataSpace;
import codec.EncoderConfig;
import function.ValueSupplier;
import recorder.SurfaceSpec;

/** Stand-in for CameraX's VideoEncoderConfigVideoProfileResolver (not served): the device profile's bitrate, scaled to the request. */
public final class RequestBuilder implements ValueSupplier {
    private final Completion timebase;
    private final SurfaceSpec spec;
    private final Size resolution;
    private final VideoProfile profile;
    private final Range<Integer> frameRateRange;

    /**
     * mimeType and dynamicRange are ignored here, so the config gets no MIME type or profile and
     * always the DEFAULT data space, unlike CameraX's resolver, which sets these from its
     * arguments.
     */
    public RequestBuilder(String mimeType, Completion timebase, SurfaceSpec spec, Size resolution, VideoProfile profile, Request dynamicRange, Range<Integer> frameRateRange) {
        this.timebase = timebase;
        this.spec = spec;
        this.resolution = resolution;
        this.profile = profile;
        this.frameRateRange = frameRateRange;
    }

    @Override
    public Object get() {
        EncoderConfig config = new EncoderConfig();
        config.frameRate = frameRateRange.clamp(profile.frameRate);
        config.bitrate = EncoderConfig.scaleBitrate(profile.bitrate, config.frameRate, profile.frameRate, resolution, profile.width, profile.height, spec.bitrate);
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
