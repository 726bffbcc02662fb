package app.task;

import app.pipeline.PipelineStep;
import app.pipeline.TaskState;
import camera.VideoSurfaceRequest;
import codec.EncoderConfig;
import encoding.EncoderSession;
import recorder.State;

/** Stand-in for VideoEncoderSession's encoder configuration (not served): creates the encoder for the request and completes with it. */
public final class ConfigureTask implements PipelineStep {
    private final EncoderSession session;
    private final VideoSurfaceRequest request;
    private final EncoderConfig config;

    public ConfigureTask(EncoderSession session, VideoSurfaceRequest request, EncoderConfig config, int kind) {
        this.session = session;
        this.request = request;
        this.config = config;
    }

    @Override
    public Object attach(TaskState state) {
        session.executor.execute(() -> {
            try {
                session.encoder = session.deps.createEncoder(session.encoderExecutor, config);
            } catch (RuntimeException e) {
                state.setException(e);
                return;
            }
            // Completes without handing the encoder's input surface to the request, unlike
            // CameraX, which waits for that surface.
            request.serviced = true;
            session.state = State.READY;
            state.set(session.encoder);
        });
        return "ConfigureVideoEncoderFuture " + session;
    }
}
