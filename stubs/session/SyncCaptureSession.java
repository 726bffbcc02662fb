package session;

/** Stand-in for CameraX camera2's SynchronizedCaptureSessionBaseImpl. */
public class SyncCaptureSession {
}
