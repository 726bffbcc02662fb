package app.barcode;

import android.graphics.Rect;

/** Stand-in for ML Kit's detected face (not served): its tracking id, head roll angle in degrees and bounds in frame pixels. */
public final class DetectionResult {
    public final int trackingId;
    public final float rollAngle;
    public final Rect bounds;

    public DetectionResult(int trackingId, float rollAngle, Rect bounds) {
        this.trackingId = trackingId;
        this.rollAngle = rollAngle;
        this.bounds = bounds;
    }
}
