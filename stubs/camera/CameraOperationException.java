package camera;

/** Stand-in for CameraX's CameraControl.OperationCanceledException (not served). */
public final class CameraOperationException extends Exception {
    public CameraOperationException(String message) {
        super(message);
    }
}
