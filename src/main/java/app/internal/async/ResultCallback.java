package app.internal.async;

/**
 * Receives one outcome per awaited result: onSuccess or onFailure, never both.
 */
public interface ResultCallback {
    /**
     * Executed when a result was resolved successfully.
     *
     * @param result The resolved result.
     */
    void onSuccess(Object result);

    /**
     * Executed when an exception occurred while resolving a result.
     *
     * @param e The exception which caused the failure.
     */
    void onFailure(Throwable e);
}
