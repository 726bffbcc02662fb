package app.callback;

import callbacks.ResultCallback;

import errors.ErrorInfo;

/**
 * Reports, once posted, why RequestGuard refused a request: 0 no scenario set, 1 the reader not
 * initialised, 2 online processing without params, 3 online processing without a URL.
 */
public final class CallbackErrorRunnable implements Runnable {
    private final ResultCallback callback;
    private final int reason;

    public CallbackErrorRunnable(ResultCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        ErrorInfo error;
        switch (reason) {
            case 0:
                error = new ErrorInfo(400, "The processing scenario is not set or not found");
                break;
            case 1:
                error = new ErrorInfo(500, "Initialization has not performed yet, or it passed with an error");
                break;
            case 2:
                error = new ErrorInfo(400, "The online processing params are empty");
                break;
            default:
                error = new ErrorInfo(400, "The online processing URL is empty");
                break;
        }
        callback.onCompleted(4, null, error);
    }
}
