package app.camera;

/**
 * Ends a focus attempt on the main thread with the result that the capture callback saw.
 */
public final class FocusFinishTask implements Runnable {
    public final CameraPreviewBase owner;
    public final boolean success;

    public FocusFinishTask(CameraPreviewBase owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.finishFocus(success);
    }
}
