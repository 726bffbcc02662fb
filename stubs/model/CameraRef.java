package model;

/** Stand-in for a CameraX callback's reference to its Camera2CameraImpl (not served). */
public final class CameraRef {
    public final Object camera;

    public CameraRef(Object camera) {
        this.camera = camera;
    }
}
