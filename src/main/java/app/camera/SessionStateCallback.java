package app.camera;

import android.hardware.camera2.CameraCaptureSession;

import logging.Logger2;

/**
 * The state callback of a Camera2Fragment's capture session: once configured, the session is
 * stored, the preview counts as started, the zoom crop is applied and the repeating request runs.
 */
public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final Camera2Fragment owner;
    public final int kind;

    public SessionStateCallback(Camera2Fragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        Camera2Fragment cam = owner;
        if (cam.cameraDevice == null) {
            return;
        }
        cam.captureSession = session;
        cam.started = true;
        // Also reads the characteristics that the focus and metering regions need.
        cam.applyZoomLevel(cam.getEffectiveZoom());
        cam.updateRepeatingRequest();
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Logger2.error("Capture session configuration failed");
    }
}
