package app.results;

/**
 * Receives the failure of a frame's processing, which FrameNotifyTask kind 1 hands on from the
 * main thread.
 */
public interface ResultDispatcher {
    void dispatchFailure(FrameResult result, long startTime, int callbackId, RuntimeException error);
}
