package camerax;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;

/**
 * The camerax plugin's Pigeon host API of CameraCharacteristics and CameraControl: what the
 * plugin does when Dart calls one of their channels.
 */
public abstract class ApiHandler {
    /** Completes an asynchronous call with its result, or with the error that ended it. */
    public interface Callback {
        void done(Object result, Throwable error);
    }

    public CodecHolder codecHolder;

    public abstract CameraCharacteristics.Key<?> infoSupportedHardwareLevel();

    public abstract CameraCharacteristics.Key<?> sensorOrientation();

    public abstract CameraCharacteristics.Key<?> controlAvailableVideoStabilizationModes();

    public abstract void enableTorch(CameraControl control, boolean torch, Callback callback);

    public abstract void setZoomRatio(CameraControl control, double ratio, Callback callback);

    public abstract void startFocusAndMetering(CameraControl control, FocusMeteringAction action, Callback callback);

    public abstract void cancelFocusAndMetering(CameraControl control, Callback callback);

    public abstract void setExposureCompensationIndex(CameraControl control, long index, Callback callback);
}
