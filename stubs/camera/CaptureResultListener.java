package camera;

import android.hardware.camera2.CaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's exposure CaptureResultListener (not served): completes once a capture
 * result shows the requested exposure compensation.
 */
public final class CaptureResultListener {
    public final int index;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureResultListener(int index, CallbackToFutureAdapter.Completer completer) {
        this.index = index;
        this.completer = completer;
    }

    /** True once the result carries the index, which then completes the request. */
    public boolean onCaptureResult(CaptureResult result) {
        Integer applied = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        if (applied == null || applied != index) {
            return false;
        }
        completer.set(index);
        return true;
    }
}
