package storage;

/** Stand-in for CameraX's ImageCapture output metadata (not served): whether the saved picture is mirrored. */
public final class SaveOptions {
    public boolean reversedHorizontal;
}
