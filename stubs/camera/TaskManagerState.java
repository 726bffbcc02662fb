package camera;

/** Stand-in for CameraX's Camera2CameraImpl.InternalState (not served). */
public enum TaskManagerState {
    INITIALIZED,
    PENDING_OPEN,
    CLOSING,
    REOPENING,
    OPENING,
    OPENED,
    CONFIGURED,
    RELEASING,
    RELEASED
}
