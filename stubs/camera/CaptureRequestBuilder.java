package camera;

/**
 * Stand-in for CameraX's Camera2CameraControlImpl (not served) as the exposure control uses it:
 * result listeners are added, then the repeating request is resubmitted to the camera.
 */
public abstract class CaptureRequestBuilder {
    public abstract void addListener(CaptureResultListener listener);

    public abstract void submit();
}
