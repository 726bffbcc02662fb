package video;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import impl.StreamSession;
import impl.TagBundle;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX VideoCapture's surface-update capture callback: completes the update once a
 * capture result carries the update's tag, then leaves the session.
 */
public class StreamUpdateCallback implements recorder.Listener {
    public static final String KEY = "androidx.camera.video.VideoCapture.streamUpdate";
    private final AtomicBoolean done;
    private final CallbackToFutureAdapter.Completer completer;
    private final StreamSession session;

    public StreamUpdateCallback(AtomicBoolean done, CallbackToFutureAdapter.Completer completer, StreamSession session) {
        this.done = done;
        this.completer = completer;
        this.session = session;
    }

    @Override
    public void onCaptureCompleted(TagBundle result) {
        Object tag = result.tags.get(KEY);
        if (tag != null && (Integer) tag == completer.hashCode() && completer.set(null) && !done.getAndSet(true)) {
            session.config.removeCallback(this);
        }
    }
}
