/*
 * Routes focus, result, picture and hint events from the capture pipeline to CaptureActivity3,
 * branching on kind. A focus event either recolors the overlay rectangle (kind 2) or records the
 * time a focus succeeded. A result is posted to the main thread: as a ResultTask for kind 4 while
 * the activity is active, or otherwise as a Defaults runnable whose variant depends on kind. A
 * manual picture is handed to a one-thread scheduler that runs ImageCaptureTask every 100 ms, and
 * ScanState.manualCapture makes any later picture be skipped.
 */
package com.ralnevio.documentreader.api;

import app.camera.FocusCallback;
import app.liveness.DocumentData;
import app.tasks2.ResultTask;

import android.graphics.Bitmap;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CaptureCallbacks implements FocusCallback, callbacks.ResultCallback {
    public final int kind;
    public final CaptureActivity3 activity;

    public CaptureCallbacks(CaptureActivity3 captureActivity, int i) {
        this.kind = i;
        this.activity = captureActivity;
    }

    @Override
    public void onFocusFinished(boolean z) {
        int kind = this.kind;
        CaptureActivity3 captureActivity = this.activity;
        switch (kind) {
            case 2:
                // The same dimension resource is used in both cases; only the color resource
                // differs between a focused and an unfocused result.
                if (z) {
                    captureActivity.overlayFragment.highlightRectangle(
                            captureActivity.getResources().getColor(2131034219),
                            (int) captureActivity.getResources().getDimension(2131099770), true);
                    return;
                } else {
                    captureActivity.overlayFragment.highlightRectangle(
                            captureActivity.getResources().getColor(2131034222),
                            (int) captureActivity.getResources().getDimension(2131099770), true);
                    return;
                }
            default:
                Object obj = CaptureActivity3.FRAME_LOCK;
                // Only a successful focus updates focusTime; a failed focus leaves the previous
                // time in place.
                if (z) {
                    captureActivity.focusTime = System.currentTimeMillis();
                    return;
                }
                return;
        }
    }

    @Override
    public void onCompleted(int i, DocumentData documentData, errors.ErrorInfo errorInfo) {
        int kind = this.kind;
        CaptureActivity3 captureActivity = this.activity;
        switch (kind) {
            case 4:
                // A result arriving while the activity is inactive is dropped, and the
                // controller's results are not updated either.
                if (captureActivity.active) {
                    DocumentReaderController.getInstance().results = documentData;
                    ResultTask resultTask = new ResultTask(captureActivity, i, errorInfo, 1);
                    captureActivity.mainHandler.post(resultTask);
                    return;
                }
                return;
            case 5:
                Object obj = CaptureActivity3.FRAME_LOCK;
                // Kinds 5, 7 and 8 and the default map to Defaults variants 1, 0, 2 and 3
                // respectively.
                Defaults defaults = new Defaults(captureActivity, i, documentData, errorInfo, 1);
                captureActivity.runOnMain(defaults);
                return;
            case 7:
                Object obj2 = CaptureActivity3.FRAME_LOCK;
                Defaults defaults1 = new Defaults(captureActivity, i, documentData, errorInfo, 0);
                captureActivity.runOnMain(defaults1);
                return;
            case 8:
                Object obj3 = CaptureActivity3.FRAME_LOCK;
                Defaults defaults2 = new Defaults(captureActivity, i, documentData, errorInfo, 2);
                captureActivity.runOnMain(defaults2);
                return;
            default:
                Object obj4 = CaptureActivity3.FRAME_LOCK;
                Defaults defaults3 = new Defaults(captureActivity, i, documentData, errorInfo, 3);
                captureActivity.runOnMain(defaults3);
                return;
        }
    }

    public void onPictureTaken(Bitmap bitmap) {
        int kind = this.kind;
        CaptureActivity3 captureActivity = this.activity;
        switch (kind) {
            case 1:
                Object obj = CaptureActivity3.FRAME_LOCK;
                // Kind 1 hands the picture straight to the activity together with the controller's
                // current scenario.
                captureActivity.onPictureTaken(bitmap, DocumentReaderController.getInstance().processParams.scenario);
                return;
            default:
                Object obj2 = CaptureActivity3.FRAME_LOCK;
                DocumentReaderController.getInstance().logger.logInfo("Picture has taken");
                // A null bitmap only re-enables the close button, so no processing starts.
                if (bitmap == null) {
                    captureActivity.overlayFragment.setCloseButtonEnabled(true);
                    return;
                }
                ScanState scanState = captureActivity.scanState;
                // manualCapture, set as the capture is asked for, drops repeated pictures. This
                // method clears the flag and never sets it back.
                if (!scanState.manualCapture) {
                    DocumentReaderController.getInstance().logger.logInfo(
                            "Skip duplicated take picture");
                    return;
                }
                scanState.manualCapture = false;
                // The new single-thread scheduler replaces the activity's scheduler reference. The
                // task runs at once and then again 100 ms after each run finishes.
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1);
                captureActivity.scheduler = newScheduledThreadPool;
                newScheduledThreadPool.scheduleWithFixedDelay(
                        new ImageCaptureTask(captureActivity, bitmap, 0), 0L, 100L,
                        TimeUnit.MILLISECONDS);
                return;
        }
    }

    /**
     * Both branches do the same work: show the localized processing hint, show the loading
     * indicator and fade out the overlay layout.
     */
    public void showProcessingMessage() {
        int kind = this.kind;
        CaptureActivity3 captureActivity = this.activity;
        switch (kind) {
            case 0:
                Object obj = CaptureActivity3.FRAME_LOCK;
                captureActivity.showHint(0, DocumentReaderController.getInstance().getLocalizedString(captureActivity, captureActivity.fragment, 2131559911), true);
                captureActivity.overlayFragment.setLoadingVisible(true);
                captureActivity.overlayFragment.fadeOutLayout();
                return;
            default:
                Object obj2 = CaptureActivity3.FRAME_LOCK;
                captureActivity.showHint(0, DocumentReaderController.getInstance().getLocalizedString(captureActivity, captureActivity.fragment, 2131559911), true);
                captureActivity.overlayFragment.setLoadingVisible(true);
                captureActivity.overlayFragment.fadeOutLayout();
                return;
        }
    }
}
