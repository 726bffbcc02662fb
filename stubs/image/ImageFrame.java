package image;

/** Stand-in for CameraX's ImageProxy (not served): a captured image, closed to release it. */
public interface ImageFrame {
    void close();
}
