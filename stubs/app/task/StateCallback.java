package app.task;

/** Stand-in for a CameraX camera-state callback (not served), added through a provider's info. */
public interface StateCallback {
}
