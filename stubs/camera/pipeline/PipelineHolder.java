package camera.pipeline;

/** Stand-in for the CameraX holder of the capture pipeline's current state. */
public class PipelineHolder {
    public Object state;
}
