package recorder;

import android.util.Range;

/** Stand-in for CameraX's VideoSpec (not served): the bitrate range the video may use. */
public final class SurfaceSpec {
    public final Range<Integer> bitrate;

    public SurfaceSpec(Range<Integer> bitrate) {
        this.bitrate = bitrate;
    }
}
