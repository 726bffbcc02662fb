package recorder;

/** Stand-in for CameraX's video Recorder (not served): the state its surface requests are served from. */
public final class Recorder {
    public final RecorderConfig config;

    public Recorder(RecorderConfig config) {
        this.config = config;
    }
}
