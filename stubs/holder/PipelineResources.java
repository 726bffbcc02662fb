package holder;

/** Stand-in for the CameraX GL capture pipeline's resources: the renderer that takes snapshots. */
public class PipelineResources {
    public Object renderer;
}
