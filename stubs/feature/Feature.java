/*
 * Stand-in for CameraX's groupable camera feature (CameraX is not served), under the name that
 * its callers give it: each feature names its type.
 */
package feature;

import camera.features.CameraFeatureType;

public abstract class Feature {
    public abstract CameraFeatureType getFeatureType();
}
