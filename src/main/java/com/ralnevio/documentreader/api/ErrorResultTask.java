/*
 * Reports a fixed failure to a ResultCallback by calling onCompleted with action 4, no results,
 * and an ErrorInfo with code 500 whose message depends on mode: 0 means the manual-crop setting is
 * off, and any other value means the latest results are empty.
 */
package com.ralnevio.documentreader.api;

import callbacks.ResultCallback;
import errors.ErrorInfo;

public final class ErrorResultTask implements Runnable {
    public final int mode;
    public final ResultCallback callback;

    public ErrorResultTask(ResultCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ErrorInfo cropError = new ErrorInfo(500, "ManualCrop setting is not turn on in the processParams");
                this.callback.onCompleted(4, null, cropError);
                return;
            default:
                ErrorInfo defaultError = new ErrorInfo(500, "Latest document reader results are empty");
                this.callback.onCompleted(4, null, defaultError);
                return;
        }
    }
}
