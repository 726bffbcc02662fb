package app.util;

import app.liveness.DocumentData;
import app.liveness.Size2;

import errors.ErrorInfo;

/** Receives a chip read's completion (action, results, error) and its progress from the core. */
public abstract class ResultDispatcher {
    public abstract void dispatch(int action, DocumentData results, ErrorInfo error);

    public abstract void dispatch(Size2 progress);
}
