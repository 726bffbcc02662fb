package recorder;

/** Stand-in for CameraX's AudioStream.AudioStreamCallback (not served): told when the stream is silenced. */
public interface AudioStreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
