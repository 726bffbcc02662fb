package audio;

/**
 * Stand-in for CameraX's AudioSource (not served) as its queued actions use it: its state, the
 * mute flag that was asked for and the reading it starts and stops.
 */
public abstract class AudioInput {
    public AudioState state = AudioState.CONFIGURED;
    public boolean flagged;

    public void setState(AudioState state) {
        this.state = state;
    }

    /** Applies the mute flag to the running recording. */
    public abstract void update();

    public abstract void stopReading();
}
