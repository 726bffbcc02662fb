/*
 * Reports an exception to a ResultCallback as a failed completion: it wraps the stored exception
 * in an ErrorInfo and calls onCompleted with action 4 and no results. Both mode branches do the
 * same thing, so mode does not change the outcome.
 */
package com.ralnevio.documentreader.api;

import callbacks.ResultCallback;
import errors.ErrorInfo;

public final class ExceptionResultTask implements Runnable {
    public final int mode;
    public final ResultCallback callback;
    public final Exception exception;

    public ExceptionResultTask(ResultCallback callback, Exception exception, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        Exception it = this.exception;
        switch (this.mode) {
            case 0:
                ErrorInfo errorInfo = new ErrorInfo(it);
                this.callback.onCompleted(4, null, errorInfo);
                return;
            default:
                ErrorInfo defaultError = new ErrorInfo(it);
                this.callback.onCompleted(4, null, defaultError);
        }
    }
}
