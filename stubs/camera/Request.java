package camera;

/** Stand-in for CameraX camera2's capture-request options bundle (not served), as app.task.DispatchRunnable 4 and 7 apply it. */
public final class Request {
    public final java.util.Map<Object, Object> options = new java.util.HashMap<>();
}
