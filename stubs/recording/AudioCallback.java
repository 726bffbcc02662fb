package recording;

import audio.AudioInput;

/** Stand-in for CameraX's Recorder audio-source callback (not served): the source it belongs to. */
public final class AudioCallback {
    public final AudioInput source;

    public AudioCallback(AudioInput source) {
        this.source = source;
    }
}
