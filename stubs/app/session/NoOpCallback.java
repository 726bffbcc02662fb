package app.session;

import android.hardware.camera2.CameraDevice;

/** Stand-in for CameraX's CameraDeviceStateCallbacks no-op callback (not served). */
public final class NoOpCallback extends CameraDevice.StateCallback {
    @Override
    public void onOpened(CameraDevice camera) {
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
    }

    @Override
    public void onError(CameraDevice camera, int error) {
    }
}
