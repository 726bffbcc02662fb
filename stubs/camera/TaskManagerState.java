package camera;

/** Stand-in for CameraX's Camera2CameraImpl.InternalState (not served). */
public enum TaskManagerState {
    INITIALIZED,
    PENDING_OPEN,
    CLOSING,
    REOPENING,
    OPENING,
    OPENING_WITH_ERROR,
    OPENED,
    CONFIGURED,
    RELEASING,
    RELEASED
}
