package callbacks;

import app.liveness.DocumentData;

import errors.ErrorInfo;

/**
 * Completion of a reader job: the action code (0 done, 1 in progress, 3 cancelled, 4 error, 6
 * timeout, 7 sent for online processing), the results so far and the error, if any.
 */
public interface ResultCallback {
    void onCompleted(int action, DocumentData results, ErrorInfo error);

    /** The same completion under the name some callers give it. */
    default void onResult(int action, DocumentData results, ErrorInfo error) {
        onCompleted(action, results, error);
    }

    /** The same completion as the scanner screen receives it for a frame. */
    default void onFrameProcessingCompleted(int action, DocumentData results, ErrorInfo error) {
        onCompleted(action, results, error);
    }
}
