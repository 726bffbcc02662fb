package com.ralnevio.documentreader.api;

import app.liveness.DocumentData;
import errors.ErrorInfo;

/**
 * Hands a core result from a CaptureCallbacks listener to the scanner screen on its main thread.
 * mode tells which request it answers: 1 a camera frame sent as a bitmap, 0 one sent as raw
 * bytes, 2 a series of frames, 3 any other; each goes to the screen's one core-result entry.
 */
public final class Defaults implements Runnable {
    public final CaptureActivity3 activity;
    public final int action;
    public final DocumentData results;
    public final ErrorInfo error;
    public final int mode;

    public Defaults(CaptureActivity3 activity, int action, DocumentData results, ErrorInfo error, int mode) {
        this.activity = activity;
        this.action = action;
        this.results = results;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.onFrameProcessingCompleted(action, results, error);
    }
}
