/*
 * Unlike CameraX's ImageProxy, which callers must close, this frame has no close.
 */
package camera;

import imaging.ImagePlanes;

/** Stand-in for CameraX's ImageProxy with its image info: tags, timestamp and rotation. */
public class ImageFrame {
    private final ImagePlanes planes;
    private final long timestamp;
    private final int rotation;

    public ImageFrame(ImagePlanes planes, long timestamp, int rotation) {
        this.planes = planes;
        this.timestamp = timestamp;
        this.rotation = rotation;
    }

    public ImageFrame getData() {
        return this;
    }

    public ImagePlanes getPlanes() {
        return planes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRotation() {
        return rotation;
    }
}
