package image;

/** Stand-in for CameraX's ImageCapture.OutputFileResults (not served): a saved picture's result. */
public final class SavedOutput {
}
