package recorder;

/** Stand-in for CameraX's surface-update listener (not served), as app.task.DispatchRunnable 10 removes it. */
public interface Listener {
    void onSurfaceUpdate();
}
