package camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's exposure CaptureResultListener (not served): the requested exposure
 * compensation index and the completer of its request.
 */
public final class CaptureResultListener {
    public final int index;
    public final CallbackToFutureAdapter.Completer completer;

    public CaptureResultListener(int index, CallbackToFutureAdapter.Completer completer) {
        this.index = index;
        this.completer = completer;
    }
}
