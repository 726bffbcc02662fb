package impl;

/** Stand-in for CameraX's StreamSharing picture taker, which holds the capture pipeline. */
public class PictureTaker {
    public Object pipelineHolder;
}
