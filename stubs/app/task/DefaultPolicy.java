package app.task;

import callbacks.ImageSource;

/** Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (not served). */
public interface DefaultPolicy {
    void onImageAvailable(ImageSource source);
}
