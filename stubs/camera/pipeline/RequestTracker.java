package camera.pipeline;

import java.util.concurrent.Future;

/**
 * Stand-in for CameraX's RequestWithCallback (not served): one picture request in flight, whether
 * it was aborted or started, and the future of its capture.
 */
public final class RequestTracker {
    /** Stand-in for the capture future's safe wrapper: the future it wraps. */
    public static final class CaptureFuture {
        public final Future delegate;

        public CaptureFuture(Future delegate) {
            this.delegate = delegate;
        }
    }

    public final PictureRequest pictureRequest;
    public final CaptureFuture captureFuture;
    public boolean aborted;
    public boolean started;
    public boolean completed;

    public RequestTracker(PictureRequest pictureRequest, CaptureFuture captureFuture) {
        this.pictureRequest = pictureRequest;
        this.captureFuture = captureFuture;
    }

    public void markComplete() {
        if (completed) {
            throw new IllegalStateException("The callback can only complete once.");
        }
        completed = true;
    }
}
