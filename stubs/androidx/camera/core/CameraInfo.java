package androidx.camera.core;

/** Stand-in for CameraX (not served): the type only, as the camerax plugin's Pigeon handlers pass it on. */
public interface CameraInfo {
}
