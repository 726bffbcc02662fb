/*
 * A Feature value that pairs a StabilizationMode with the fixed VIDEO_STABILIZATION type, which
 * getFeatureType reports; toString prints the mode's enum name. DEFAULT_MODE is OFF.
 */
package camera.features;

import feature.Feature;

public final class VideoStabilizationFeature extends Feature {
    public static final StabilizationMode DEFAULT_MODE = StabilizationMode.OFF;
    public final StabilizationMode mode;

    public final CameraFeatureType featureType;

    public VideoStabilizationFeature(StabilizationMode mode0) {
        super();
        this.mode = mode0;
        this.featureType = CameraFeatureType.VIDEO_STABILIZATION;
    }

    @Override
    public final CameraFeatureType getFeatureType() {
        return this.featureType;
    }

    @Override
    public final String toString() {
        return "VideoStabilizationFeature(mode=" + this.mode.name() + ")";
    }
}
