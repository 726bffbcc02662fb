package app.task;

/** Stand-in for CameraX's StreamSpec (not served): the stream a use case was given. */
public final class ProcessingOptions {
}
