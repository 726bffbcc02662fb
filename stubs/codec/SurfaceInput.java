package codec;

import android.view.Surface;

/** Stand-in for CameraX's Encoder.SurfaceInput (not served): the surface frames are drawn into. */
public class SurfaceInput {
    public Surface surface;
}
