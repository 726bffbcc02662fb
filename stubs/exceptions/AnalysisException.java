package exceptions;

/** Stand-in for CameraX's OperationCanceledException: the analyzer was detached. */
public final class AnalysisException extends Exception {
    public AnalysisException(String message) {
        super(message);
    }
}
