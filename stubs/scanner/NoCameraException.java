package scanner;

/** Stand-in for mobile_scanner's NoCameraException (not served). */
public final class NoCameraException extends Exception {
}
