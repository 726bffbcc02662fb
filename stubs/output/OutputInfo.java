package output;

/** Stand-in for CameraX's ImageCapture.OutputFileOptions (not served): where a picture goes. */
public final class OutputInfo {
}
