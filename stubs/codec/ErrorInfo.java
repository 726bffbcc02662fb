package codec;

/** Stand-in for CameraX's EncodeException (not served): an encoder error's message and cause. */
public final class ErrorInfo extends Exception {
    public ErrorInfo(String message, Throwable cause) {
        super(message, cause);
    }
}
