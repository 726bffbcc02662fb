package app.results;

/**
 * The result of one frame's processing that a failure is reported for.
 */
public final class FrameResult {
}
