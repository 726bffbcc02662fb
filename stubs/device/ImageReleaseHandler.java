package device;

import android.media.ImageWriter;

/** Stand-in for CameraX's ImageWriter release listener (not served): told when a written image is released. */
public interface ImageReleaseHandler {
    void onImageReleased(ImageWriter writer);
}
