package camera;

/** Stand-in for CameraX's ImageAnalysis.Analyzer: receives each analysed frame. */
public interface FrameListener {
    void onFrame(FrameResult frame);
}
