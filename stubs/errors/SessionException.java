package errors;

/**
 * Stand-in for CameraX's initialization exception (CameraX is not served), under the name that
 * session.SessionFactory gives it.
 */
public class SessionException extends Exception {
    public SessionException(Throwable cause) {
        super(cause);
    }
}
