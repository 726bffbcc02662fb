package camera.pipeline;

/** Stand-in for CameraX's RequestWithCallback callback lambdas (not served): the request they serve. */
public final class CaptureCallback {
    public final RequestTracker request;

    public CaptureCallback(RequestTracker request) {
        this.request = request;
    }
}
