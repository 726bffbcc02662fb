package audio;

/** Stand-in for CameraX's AudioSource as the owner of its stream (not served). */
public final class AudioSourceContext {
    public final AudioStream stream;

    public AudioSourceContext(AudioStream stream) {
        this.stream = stream;
    }
}
