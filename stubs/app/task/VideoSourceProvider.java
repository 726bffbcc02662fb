package app.task;

import recording.SetupRetry;

/** Stand-in for CameraX Recorder's setupVideo step (not served): sets the retried video up again unless the retry was cancelled. */
public final class VideoSourceProvider implements Runnable {
    private final SetupRetry retry;
    private final Object request;
    private final Object settings;

    public VideoSourceProvider(SetupRetry retry, Object request, Object settings, int kind) {
        this.retry = retry;
        this.request = request;
        this.settings = settings;
    }

    @Override
    public void run() {
        if (!retry.cancelled) {
            retry.recorder.setupVideo(request, settings);
        }
    }
}
