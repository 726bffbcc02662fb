package app.liveness;

/**
 * One scenario as the core describes it at initialisation (InitTask): its name and texts, whether
 * it reads a single page, the frame's width/height ratios (landscape and portrait, and for a
 * double-page spread), the frame orientation, the lights and processing it uses, and whether it
 * allows manual crop.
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
    public final boolean faceExt;
    public final boolean seriesProcessMode;
    public final boolean cropEnabled;
    public final String resolution;
    public boolean barcodeScanning;
    public boolean captureButton;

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
        this.faceExt = faceExt;
        this.seriesProcessMode = seriesProcessMode;
        this.cropEnabled = manualCrop;
        this.resolution = resolution;
    }
}
