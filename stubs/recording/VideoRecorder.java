package recording;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's Recorder (not served): its executor, the future of its current video setup and the setup last asked for. */
public final class VideoRecorder {
    public final Executor executor;
    public final SettableFuture<Void> setupFuture = SettableFuture.create();
    public Object request;
    public Object settings;

    public VideoRecorder(Executor executor) {
        this.executor = executor;
    }

    public ListenableFuture<Void> getSetupFuture() {
        return setupFuture;
    }

    public void setupVideo(Object request, Object settings) {
        this.request = request;
        this.settings = settings;
    }
}
