/*
 * Unlike CameraX's AutoValue ImmutableImageInfo, nulls pass unchecked and equality is by identity.
 */
package camera;

import android.graphics.Matrix;

import imaging.ImagePlanes;

/** Stand-in for CameraX's ImmutableImageInfo: tags, timestamp, rotation, sensor transform and flash state. */
public final class FrameInfo {
    public final ImagePlanes tags;
    public final long timestamp;
    public final int rotationDegrees;
    public final Matrix transform;
    public final int flashState;

    public FrameInfo(ImagePlanes tags, long timestamp, int rotationDegrees, Matrix transform, int flashState) {
        this.tags = tags;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.flashState = flashState;
    }
}
