package exceptions;

/** Stand-in for CameraX's CameraControl.OperationCanceledException (not served). */
public final class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
