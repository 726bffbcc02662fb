package recorder;

import app.pipeline.PipelineStep;
import app.pipeline.TaskState;
import encoding.EncoderSession;

/** Stand-in for VideoEncoderSession's ready-to-release (kind 0) and released (kind 1) futures: hands their completers to the session. */
public final class SessionTask implements PipelineStep {
    private final EncoderSession session;
    private final int kind;

    public SessionTask(EncoderSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object attach(TaskState state) {
        if (kind == 0) {
            session.readyCompleter = state;
            return "ReadyToReleaseFuture " + session;
        }
        session.releaseCompleter = state;
        return "ReleasedFuture " + session;
    }
}
