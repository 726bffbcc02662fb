package camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Stand-in for a CameraX camera-control request (not served): handles a value for a completer. */
public interface CaptureRequestHandler {
    void handle(int value, CallbackToFutureAdapter.Completer completer);
}
