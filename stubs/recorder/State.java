package recorder;

/** Stand-in for CameraX's VideoEncoderSession.VideoEncoderState (not served). */
public enum State {
    NOT_INITIALIZED,
    INITIALIZING,
    PENDING_RELEASE,
    READY,
    RELEASED
}
