package image;

import android.media.Image;

/** Stand-in for CameraX's AndroidImageProxy (not served): an android.media.Image, closed to release it. */
public final class AndroidImageFrame implements ImageFrame {
    public final Image image;

    public AndroidImageFrame(Image image) {
        this.image = image;
    }

    @Override
    public void close() {
        image.close();
    }
}
