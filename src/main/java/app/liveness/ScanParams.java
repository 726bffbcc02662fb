package app.liveness;

/**
 * One scenario as the core describes it at initialisation (InitTask): its name and texts, whether
 * it reads a single page, the frame's width/height ratios (landscape and portrait, and for a
 * double-page spread), the frame orientation, the lights and processing it uses, and whether it
 * allows manual crop. Whether faces are looked for in its frames (barcodeScanning, the scenario's
 * faceExt) and whether its frames are processed as a series (captureButton, its seriesProcessMode:
 * otherwise only the capture button's picture is) come from the core too.
 */
public final class ScanParams {
    public final String name;
    public final String caption;
    public final String description;
    public final boolean singlePage;
    public final double frameRatio;
    public final double secondaryFrameRatio;
    public final double altSecondaryFrameRatio;
    public final double altFrameRatio;
    public final int orientation;
    public boolean externalLight;
    public final boolean barcodeScanning;
    public final boolean captureButton;
    public final boolean cropEnabled;
    public final String resolution;
    /** The scenario name under the names the capture screen reads it by. */
    public final String mode, scenario;
    /** The frame ratios as CaptureConfig tests them: both zero means the full-screen frame. */
    public final double tiltX, tiltY;
    /**
     * No scenario value stands for them: 0 keeps the configured or the camera's own size, false
     * the "id1" frame.
     */
    public int defaultWidth, defaultHeight;
    public boolean supportsDocument;

    public ScanParams(String name, String caption, String description, int multiPageOff,
                      double frameKWHLandscape, double frameKWHPortrait,
                      double frameKWHDoublePageSpreadPortrait, double frameKWHDoublePageSpreadLandscape,
                      int frameOrientation, boolean uvTorch, boolean faceExt, boolean seriesProcessMode,
                      boolean manualCrop, String resolution) {
        this.name = name;
        this.caption = caption;
        this.description = description;
        this.singlePage = multiPageOff == 1;
        this.frameRatio = frameKWHLandscape;
        this.secondaryFrameRatio = frameKWHPortrait;
        this.altSecondaryFrameRatio = frameKWHDoublePageSpreadPortrait;
        this.altFrameRatio = frameKWHDoublePageSpreadLandscape;
        this.orientation = frameOrientation;
        this.externalLight = uvTorch;
        this.barcodeScanning = faceExt;
        this.captureButton = seriesProcessMode;
        this.cropEnabled = manualCrop;
        this.resolution = resolution;
        this.mode = this.scenario = name;
        this.tiltX = frameKWHLandscape;
        this.tiltY = frameKWHPortrait;
    }
}
