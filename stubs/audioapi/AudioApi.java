package audioapi;

import android.media.AudioManager;
import android.media.AudioRecord;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's Api29Impl for AudioRecord (not served): registers and unregisters a recording callback. */
public final class AudioApi {
    private AudioApi() {
    }

    public static void registerCallback(AudioRecord record, Executor executor, AudioManager.AudioRecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterCallback(AudioRecord record, AudioManager.AudioRecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
