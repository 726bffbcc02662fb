package app.task;

/** Stand-in for CameraX's UseCaseConfig (not served): a use case's configuration. */
public final class ImageData {
}
