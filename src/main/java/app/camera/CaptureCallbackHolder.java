package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

/**
 * The callback of a still capture on a Camera2Fragment: once the capture starts, the next image
 * that the reader delivers is the still picture (focus state 3), which goes to the fragment's
 * picture callback. callback holds a wrapped capture callback where one is forwarded to.
 */
public final class CaptureCallbackHolder extends CameraCaptureSession.CaptureCallback {
    public final Camera2Fragment owner;
    public final CameraCaptureSession session;
    public Object callback;

    public CaptureCallbackHolder(Camera2Fragment owner, CameraCaptureSession session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        owner.focusState2 = 3;
    }
}
