package image;

import android.media.ImageReader;

import app.task.DefaultPolicy;

import callbacks.ImageSource;

import java.util.concurrent.Executor;

/**
 * Stand-in for the relay in CameraX's AndroidImageReaderProxy (not served): an image available on
 * the platform reader is announced for the source on the listener's executor.
 */
public final class ImageAvailableRelay implements ImageReader.OnImageAvailableListener {
    public final ImageSource source;
    public final Executor executor;
    public final DefaultPolicy listener;

    public ImageAvailableRelay(ImageSource source, Executor executor, DefaultPolicy listener) {
        this.source = source;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        executor.execute(() -> listener.onImageAvailable(source));
    }
}
