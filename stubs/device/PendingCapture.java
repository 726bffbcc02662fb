package device;

/** Stand-in for CameraX's capture-started relay (not served): the callback of the capture. */
public final class PendingCapture {
    public Object callback;
}
