package audio;

import executors.SerialExecutor;

/** Stand-in for CameraX's AudioSource (not served): its state and the recording callback with its executor. */
public final class AudioSourceImpl {
    public AudioState state = AudioState.CONFIGURED;
    public SerialExecutor callbackExecutor;
    public Object callback;
}
