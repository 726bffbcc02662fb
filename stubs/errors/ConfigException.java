package errors;

/**
 * Stand-in for CameraX's camera-unavailable exception (CameraX is not served), under the name that
 * session.SessionFactory gives it.
 */
public class ConfigException extends Exception {
    public ConfigException(Throwable cause) {
        super(cause);
    }
}
