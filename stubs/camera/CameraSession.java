package camera;

/** Stand-in for CameraX's ImageAnalysis analyzer state: attached, mirrored and the target rotation. */
public class CameraSession {
    public volatile boolean attached;
    public boolean mirrored;
    public int orientation;
}
