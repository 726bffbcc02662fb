package recorder;

/** Stand-in for CameraX's MediaSpec (not served): its video spec. */
public final class EncoderParams {
    public final SurfaceSpec spec;

    public EncoderParams(SurfaceSpec spec) {
        this.spec = spec;
    }
}
