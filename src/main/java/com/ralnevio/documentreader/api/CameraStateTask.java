/*
 * Runs one of two camera-related steps, selected by mode. Mode 0 reports init completion to a
 * ResultListener with the flag and an ErrorInfo. Any other mode sets external-flash AE mode on a
 * MeteringControl and either fails a CallbackToFutureAdapter completer or hands it to a new
 * CaptureListener registered on the camera control.
 */
package com.ralnevio.documentreader.api;

import errors.ErrorInfo;
import rfid.RfidParams;

public final class CameraStateTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object listener;

    /**
     * target and listener are untyped. In mode 0 they must be a ResultListener and an ErrorInfo;
     * otherwise they must be a MeteringControl and a Completer.
     */
    public CameraStateTask(int mode, Object target, Object listener, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((app.config.binding.ResultListener) this.target).onInitCompleted(this.flag, (ErrorInfo) this.listener);
                return;
            default:
                capture.MeteringControl transport = (capture.MeteringControl) this.target;
                boolean requested = this.flag;
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer deferred = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.listener;
                // The previous listener is removed before the mode is set; when the camera is not
                // active, deferred fails with "Camera is not active." and no new listener is added.
                transport.cameraControl.removeListener(transport.aeModeListener);
                // externalFlashAeMode is stored even when the camera is inactive, so the requested
                // value is kept although the future fails.
                transport.externalFlashAeMode = requested;
                if (!transport.active) {
                    deferred.setException(new camera.CameraOperationException("Camera is not active."));
                } else {
                    // The session timestamp from refreshSession goes to the new listener together
                    // with the completer, and the listener is kept in aeModeListener so the next
                    // call can remove it.
                    long timestamp = transport.cameraControl.refreshSession();
                    transport.aeModeListener = new capture.CaptureListener(transport, timestamp, deferred);
                    transport.cameraControl.addListener(transport.aeModeListener);
                }
        }
    }
}
