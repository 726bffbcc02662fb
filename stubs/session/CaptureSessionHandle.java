package session;

import concurrent.FutureResult;
import futures.ImmediateFuture;

/** Stand-in for CameraX camera2's CaptureSession: close() and a future that is done once it is closed. */
public class CaptureSessionHandle {
    private boolean closed;

    public void close() {
        closed = true;
    }

    public FutureResult closeFuture() {
        return new ImmediateFuture(closed, 0);
    }
}
