package capture;

import android.graphics.Rect;

/** Stand-in for CameraX camera2's zoom implementation (not served): the crop region the zoom sets. */
public interface ZoomImpl {
    Rect getCropRect();
}
