package recording;

/** Stand-in for CameraX Recorder's setupVideo retry (not served): the attempt, whether it was cancelled and what it sets up. */
public final class SetupRetry {
    public final VideoRecorder recorder;
    public final Object request;
    public final Object settings;
    public final int attempt;
    public boolean cancelled;

    public SetupRetry(VideoRecorder recorder, Object request, Object settings, int attempt) {
        this.recorder = recorder;
        this.request = request;
        this.settings = settings;
        this.attempt = attempt;
    }
}
