package capture;

import app.camera.Camera2Fragment;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;

/**
 * The zoom crop and the focus and metering regions of a Camera2Fragment's preview request.
 */
public final class CaptureRequestState {
    public Camera2Fragment owner;
    public Rect cropRegion;
    public MeteringRectangle[] aeRegions;
    public MeteringRectangle[] afRegions;

    /** Sets the metering regions on the request when the camera supports at least one. */
    public static void applyAeRegions(CaptureRequestState state, CaptureRequest.Builder builder) {
        if (state.aeRegions == null) {
            return;
        }
        CameraCharacteristics characteristics = state.owner.cameraCharacteristics;
        if (characteristics == null) {
            return;
        }
        Integer maxRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (maxRegions != null && maxRegions > 0) {
            builder.set(CaptureRequest.CONTROL_AE_REGIONS, state.aeRegions);
        }
    }
}
