package camera.pipeline;

import device.PendingCapture;

/** Stand-in for CameraX's take-picture start lambda (not served): the capture it starts. */
public final class CaptureStarter {
    public final PendingCapture pending;

    public CaptureStarter(PendingCapture pending) {
        this.pending = pending;
    }
}
