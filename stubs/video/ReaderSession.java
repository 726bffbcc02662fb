package video;

/** Stand-in for CameraX's VideoOutput.SourceState (not served). */
public enum ReaderSession {
    ACTIVE_STREAMING,
    ACTIVE_NON_STREAMING,
    INACTIVE
}
