package impl;

/** Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener. */
public interface ImageAvailableListener {
    void dispatch(ImageReaderSource producer);
}
