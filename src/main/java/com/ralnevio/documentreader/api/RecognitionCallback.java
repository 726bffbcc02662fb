package com.ralnevio.documentreader.api;

import app.liveness.DocumentData;
import errors.ErrorInfo;

/**
 * The answer to a picture the scanner screen recognised with the capture's own scenario: the
 * scenario it replaced comes back, then the result reaches the screen as a frame result.
 */
public final class RecognitionCallback implements callbacks.ResultCallback {
    private final CaptureActivity3 activity;
    private final String previousScenario;
    public final int kind;

    public RecognitionCallback(CaptureActivity3 activity, String previousScenario, int kind) {
        this.activity = activity;
        this.previousScenario = previousScenario;
        this.kind = kind;
    }

    @Override
    public void onCompleted(int action, DocumentData results, ErrorInfo error) {
        DocumentReaderController.getInstance().processParams.scenario = previousScenario;
        activity.onFrameProcessingCompleted(action, results, error);
    }
}
