package app.camera;

import android.hardware.Camera;

import com.ralnevio.documentreader.api.CaptureCallbacks;

/**
 * Shows the processing state on the screen once a legacy camera's shutter fires.
 */
public final class ShutterHandler implements Camera.ShutterCallback {
    public final CaptureCallbacks callback;

    public ShutterHandler(CaptureCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onShutter() {
        callback.showProcessingMessage();
    }
}
