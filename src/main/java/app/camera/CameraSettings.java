package app.camera;

/**
 * Per-preview settings of a Camera2Fragment; the frame and capture callbacks require one to be
 * present.
 */
public final class CameraSettings {
}
