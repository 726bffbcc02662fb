package audio;

import android.media.AudioRecord;

import executors.SerialExecutor;
import recorder.AudioStreamCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for CameraX's AudioStreamImpl (not served): its AudioRecord, started and released flags and callbacks. */
public final class AudioStream {
    public final AudioRecord audioRecord;
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public AudioStreamCallback callback;
    public SerialExecutor callbackExecutor;
    public AudioCallback recordingCallback;

    public AudioStream(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void ensureOpen() {
        if (released.get()) {
            throw new IllegalStateException("AudioStream has been released.");
        }
    }
}
