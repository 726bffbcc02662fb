package scanner;

/** Stand-in for mobile_scanner's AlreadyStartedException (not served). */
public final class AlreadyStartedException extends Exception {
}
