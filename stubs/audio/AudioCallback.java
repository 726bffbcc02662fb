package audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

/** Stand-in for CameraX AudioStreamImpl's recording callback (not served): tells the stream's callback when its recording is silenced. */
public final class AudioCallback extends AudioManager.AudioRecordingCallback {
    private final AudioStream stream;

    public AudioCallback(AudioStream stream) {
        this.stream = stream;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        if (stream.callback == null || stream.callbackExecutor == null) {
            return;
        }
        for (AudioRecordingConfiguration config : configs) {
            // Posts for every matching config, unlike CameraX, which posts only when the silence
            // state flips.
            if (config.getClientAudioSessionId() == stream.audioRecord.getAudioSessionId()) {
                boolean silenced = config.isClientSilenced();
                stream.callbackExecutor.execute(() -> stream.callback.onSilenceStateChanged(silenced));
                return;
            }
        }
    }
}
