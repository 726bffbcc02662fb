package camera;

import android.util.Range;
import android.util.Size;

/** Stand-in for CameraX's SurfaceRequest of a video stream (not served): its size, frame rates, dynamic range and whether a surface was given. */
public final class VideoSurfaceRequest {
    public final Size resolution;
    public final Range<Integer> frameRateRange;
    public final Request dynamicRange;
    public volatile boolean serviced;

    public VideoSurfaceRequest(Size resolution, Range<Integer> frameRateRange, Request dynamicRange) {
        this.resolution = resolution;
        this.frameRateRange = frameRateRange;
        this.dynamicRange = dynamicRange;
    }

    public boolean isServiced() {
        return serviced;
    }
}
