package app.util;

import app.liveness.DocumentData;
import app.liveness.Size2;

import callbacks.ResultCallback;

import errors.ErrorInfo;

/**
 * Receives a chip read's completion (action, results, error) and its progress from the core; as a
 * ResultCallback, a completion is dispatched.
 */
public abstract class ResultDispatcher implements ResultCallback {
    public abstract void dispatch(int action, DocumentData results, ErrorInfo error);

    @Override
    public void onCompleted(int action, DocumentData results, ErrorInfo error) {
        dispatch(action, results, error);
    }

    public abstract void dispatch(Size2 progress);
}
