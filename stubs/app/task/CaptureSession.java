package app.task;

/** Stand-in for CameraX's SessionConfig (not served): the surfaces and parameters a use case needs from the capture session. */
public final class CaptureSession {
}
