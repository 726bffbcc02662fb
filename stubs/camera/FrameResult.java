package camera;

import android.graphics.Rect;

/** Stand-in for CameraX's SettableImageProxy: an image with replaced info and an optional crop. */
public final class FrameResult {
    public final ImageFrame image;
    public final Object size;
    public final FrameInfo info;
    public Rect cropRect;

    public FrameResult(ImageFrame image, Object size, FrameInfo info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = new Rect(cropRect);
    }
}
