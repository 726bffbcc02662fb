package impl;

/** Stand-in for the CameraX callback told when a capture session is released. */
public interface ReleaseCallback {
    void onRelease();
}
