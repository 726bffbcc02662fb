package scanner;

/** Stand-in for mobile_scanner's CameraException (not served). */
public final class CameraException extends Exception {
}
