package callbacks;

import android.view.Surface;

import app.task.DefaultPolicy;

import image.ImageFrame;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's ImageReaderProxy (not served): a source of camera images and their surface. */
public interface ImageSource {
    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    void close();

    int getHeight();

    int getWidth();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    void setOnImageAvailableListener(DefaultPolicy listener, Executor executor);

    void clearOnImageAvailableListener();
}
