package com.ralnevio.documentreader.api;

import errors.ErrorInfo;
import listeners.BackendCallback;

/**
 * The scanner screen's answer from the backend session it opens for backend processing: a
 * session that could not start ends the scan with its error.
 */
public final class ResultListener implements BackendCallback {
    private final CaptureActivity3 activity;

    public ResultListener(CaptureActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted(ErrorInfo error) {
        DocumentReaderController.getInstance().logger.logInfo("Backend session started, error: " + error);
        if (error != null) {
            activity.runOnUiThread(() -> activity.finishWithResult(4, error));
        }
    }
}
