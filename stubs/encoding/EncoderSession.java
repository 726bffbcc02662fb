package encoding;

import app.pipeline.PipelineTask;
import app.pipeline.TaskState;
import executors.SerialExecutor;
import factories.Deps;
import recorder.State;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's VideoEncoderSession (not served): one video encoder set up for one surface request. */
public final class EncoderSession {
    public final Deps deps;
    public final SerialExecutor executor;
    public final Executor encoderExecutor;
    public State state = State.NOT_INITIALIZED;
    public Object surfaceRequest;
    public Object encoder;
    public PipelineTask readyFuture;
    public PipelineTask releaseFuture;
    public TaskState readyCompleter;
    public TaskState releaseCompleter;

    public EncoderSession(Deps deps, SerialExecutor executor, Executor encoderExecutor) {
        this.deps = deps;
        this.executor = executor;
        this.encoderExecutor = encoderExecutor;
    }

    /** Ends the session at once: nothing is released later. */
    public void terminateNow() {
        state = State.RELEASED;
        encoder = null;
        if (readyCompleter != null) {
            readyCompleter.set(null);
        }
        if (releaseCompleter != null) {
            releaseCompleter.set(null);
        }
    }

    @Override
    public String toString() {
        return "VideoEncoderSession@" + Integer.toHexString(hashCode()) + " state=" + state;
    }
}
