package recorder;

import impl.TagBundle;

/** Stand-in for CameraX's CameraCaptureCallback (not served), as app.task.DispatchRunnable 10 removes it from a session. */
public interface Listener {
    void onCaptureCompleted(TagBundle result);
}
