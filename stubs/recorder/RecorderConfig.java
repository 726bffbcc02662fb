package recorder;

import codec.EncoderConfig;
import encoding.EncoderSession;
import executors.SerialExecutor;
import factories.Deps;
import observable.Subject;
import app.task.VideoProfile;
import java.util.concurrent.Executor;

/** Stand-in for the state of CameraX's Recorder (not served): its encoder session, executors, media spec and the video encoder it set up. */
public final class RecorderConfig {
    public final Deps deps;
    public final SerialExecutor serialExecutor;
    public final Executor executor;
    /** Holds the current EncoderParams (CameraX's MediaSpec observable). */
    public final Subject mediaSpecSource = new Subject();
    public VideoProfile encoderProfiles;
    public boolean defaultDataSpaceFix;
    public boolean persistentRecording;
    public EncoderSession encoderSession;
    public EncoderConfig encoderConfig;
    public Object encoder;
    public Throwable setupError;

    public RecorderConfig(Deps deps, SerialExecutor serialExecutor, Executor executor) {
        this.deps = deps;
        this.serialExecutor = serialExecutor;
        this.executor = executor;
        this.encoderSession = new EncoderSession(deps, serialExecutor, executor);
    }

    /** A session serving a persistent in-progress recording is kept. */
    public boolean canReconfigure() {
        return !persistentRecording;
    }

    public static Object resolveSpec(Subject source) {
        Object spec = source.value;
        if (spec == null) {
            throw new IllegalStateException("Observable has not yet been initialized with a value.");
        }
        return spec;
    }
}
