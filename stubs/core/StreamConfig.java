package core;

/** Stand-in for the CameraX GL pipeline's per-shot input config: whether the shot prefers YUV input. */
public class StreamConfig {
    public boolean yuvPreferred;
}
