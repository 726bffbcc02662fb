package app.camera;

import android.hardware.Camera;

/**
 * Ends a legacy camera's tap focus with the result of its auto-focus run.
 */
public final class AutoFocusHandler implements Camera.AutoFocusCallback {
    public final CameraPreviewController owner;

    public AutoFocusHandler(CameraPreviewController owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        owner.finishFocus(success);
    }
}
