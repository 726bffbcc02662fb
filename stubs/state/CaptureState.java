package state;

import holder.PipelineResources;

/** Stand-in for the CameraX capture pipeline's state; pipelineResources is null until the pipeline is ready. */
public class CaptureState {
    public PipelineResources pipelineResources;
}
