package audio;

/** Stand-in for CameraX's AudioSource.InternalState (not served). */
public enum AudioState {
    CONFIGURED,
    STARTED,
    RELEASED
}
