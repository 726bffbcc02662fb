/*
 * Reads each completed capture result, logs its ISO, exposure time, AF state and aperture, and
 * copies values into shared fields of the Camera2Fragment. It tracks exposure stability by
 * counting consecutive results with the same ISO and flags AE searching as focusing. It also steps
 * through focusState2: in state 0 it records sensor values, and in state 2 it waits for autofocus
 * to settle, then posts a FocusFinishTask to the main thread. lastAfState carries the previous
 * result's AF state so that the focus check reacts only to changes.
 */
package app.camera;

import app.util.CameraHelper;
import logging.Logger2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class CaptureMetadataCallback extends CameraCaptureSession.CaptureCallback {
    public final Camera2Fragment camera;
    /**
     * -1 is not an AF state value, so the first non-null AF state always counts as a change.
     */
    public int lastAfState = -1;

    public CaptureMetadataCallback(Camera2Fragment camera) {
        this.camera = camera;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        Integer exposureComp = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        Long frameDuration = result.get(CaptureResult.SENSOR_FRAME_DURATION);
        Float aperture = result.get(CaptureResult.LENS_APERTURE);

        StringBuilder msg = new StringBuilder();
        if (iso != null) {
            msg.append("iso: ");
            msg.append(iso);
        }
        if (exposureTime != null) {
            msg.append(" | exposure time: ");
            msg.append(CameraHelper.formatExposureTime(exposureTime));
        }
        Camera2Fragment cam = this.camera;
        if (afState != null) {
            msg.append(" | af: ");
            msg.append(afState);
            cam.exposureState = afState;
        }
        if (aperture != null) {
            msg.append(" | aperture: ");
            msg.append(aperture);
        }
        Logger2.log(msg.toString());

        if (result.get(CaptureResult.SENSOR_TIMESTAMP) != null) {
            cam.settings.getClass();
        }
        cam.settings.getClass();
        cam.settings.getClass();

        CameraSettings settings = cam.settings;
        // Exposure compensation is stored in isoMin, or 0 when the result lacks it.
        cam.isoMin = exposureComp != null ? exposureComp.intValue() : 0;
        settings.getClass();

        // The exposure counts as settled once the same ISO was reported more than three times in a row.
        if (iso != null && iso == cam.openAttempts) {
            // With ISO 100 on five results in a row, the first result sets openAttempts to 100 and
            // resets the count, and the next four raise it to 1, 2, 3 and 4, so paused becomes
            // true on the fifth. A missing or different ISO resets the count and clears paused.
            int exposureCount = cam.captureCount + 1;
            cam.captureCount = exposureCount;
            if (exposureCount > 3) {
                cam.paused = true;
                Logger2.log("exposure completed");
            }
            cam.openAttempts = iso;
        } else {
            cam.openAttempts = iso != null ? iso.intValue() : 0;
            cam.captureCount = 0;
            cam.paused = false;
        }
        // AE state 1 is CONTROL_AE_STATE_SEARCHING. focusPending is left unchanged while a focus
        // attempt is in state 2.
        if (cam.focusState2 != 2) {
            cam.focusPending = aeState != null && aeState == 1;
            if (cam.focusPending) {
                Logger2.log("Camera is focusing");
            }
        }
        switch (cam.focusState2) {
            case 0: {
                if (exposureTime != null) {
                    // Converts nanoseconds to seconds: 33,333,333 ns becomes about 0.0333.
                    cam.exposureValueF = exposureTime.longValue() / 1.0E9f;
                }
                if (aperture != null) {
                    cam.saturation = aperture;
                }
                if (iso != null) {
                    cam.isoMax = iso;
                }
                cam.minFocusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                RggbChannelVector gains = result.get(CaptureResult.COLOR_CORRECTION_GAINS);
                if (gains != null) {
                    cam.colorGains.red = gains.getRed();
                    cam.colorGains.greenEven = gains.getGreenEven();
                    cam.colorGains.greenOdd = gains.getGreenOdd();
                    cam.colorGains.blue = gains.getBlue();
                }
                if (frameDuration != null) {
                    cam.zoomStep = frameDuration.longValue() / 1.0E9f;
                    Logger2.log("mFrameDuration: " + cam.zoomStep);
                }
                break;
            }
            case 1: {
                if (afState == null || 4 == afState) {
                    break;
                }
                afState.intValue();
                break;
            }
            case 2: {
                // AF state 1 is passive scan, so focusing is still in progress and the attempt
                // keeps waiting.
                if (afState != null && afState == 1) {
                    break;
                }
                if (afState == null) {
                    cam.mainHandler.post(new FocusFinishTask(cam, true));
                    // Resetting to 0 ends the attempt, so FocusFinishTask is posted only once per
                    // attempt.
                    cam.focusState2 = 0;
                    break;
                }
                // AF states 2, 4 and 5 are passive focused, focused locked and not focused locked,
                // and only 5 reports failure. Because of the lastAfState comparison, a terminal
                // state already seen on the previous result posts nothing and leaves the attempt
                // in state 2.
                if (afState != lastAfState && (afState == 4 || afState == 5 || afState == 2)) {
                    boolean focused = (afState == 4 || afState == 2);
                    cam.mainHandler.post(new FocusFinishTask(cam, focused));
                    cam.focusState2 = 0;
                }
                break;
            }
            default:
        }
        // This update runs after the switch so that the case 2 check compares against the previous
        // result's state.
        if (afState != null && afState != lastAfState) {
            lastAfState = afState;
        }
    }
}
