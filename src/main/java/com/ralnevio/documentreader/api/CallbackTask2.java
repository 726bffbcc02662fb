/*
 * Delivers a finished result to a listener as a Runnable, so the caller can post the delivery to
 * any executor or thread. The fields hold the listener, an action code, a result object and an
 * ErrorInfo, and mode decides how they are cast. Modes 0 and 1 call ResultCallback.onCompleted
 * with DocumentData, and mode 1 logs the action first. Any other mode turns a RetrieveDataProperty
 * into a JSON event through EventFactory and invokes the ResultListener's callback with it.
 */
package com.ralnevio.documentreader.api;

import org.json.JSONObject;

import app.config.binding.EventFactory;
import app.config.binding.ResultListener;
import callbacks.ResultCallback;
import common.RetrieveDataProperty;
import errors.ErrorInfo;
import app.reader.ReaderAdapter;
import app.liveness.DocumentData;

public final class CallbackTask2 implements Runnable {
    public final int mode;
    public final int action;
    public final Object first;
    public final Object result;
    public final ErrorInfo errorInfo;

    /**
     * The four-argument constructor always selects mode 1, the logging delivery, storing the
     * callback in first and the document data in result.
     */
    public CallbackTask2(int action, ResultCallback callback, ErrorInfo errorInfo, DocumentData documentData) {
        this.mode = 1;
        this.action = action;
        this.first = callback;
        this.result = documentData;
        this.errorInfo = errorInfo;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ResultCallback resultCallback = (ResultCallback) this.first;
                DocumentData documentData = (DocumentData) this.result;
                ErrorInfo callbackError = this.errorInfo;
                resultCallback.onCompleted(this.action, documentData, callbackError);
                return;
            case 1:
                // The logger is fetched from the controller singleton when the task runs, not when
                // it is built.
                ReaderAdapter logger = DocumentReaderController.getInstance().logger;
                int resultCode = this.action;
                logger.logInfo("Notify document reader completion with action: " + resultCode);
                DocumentData resultData = (DocumentData) this.result;
                ErrorInfo resultError = this.errorInfo;
                ((ResultCallback) this.first).onCompleted(resultCode, resultData, resultError);
                return;
            default:
                ResultListener listener = (ResultListener) this.first;
                RetrieveDataProperty retrieveDataProperty = (RetrieveDataProperty) this.result;
                ErrorInfo listenerError = this.errorInfo;
                int resultId = this.action;
                // Both branches build and invoke the same event, so listener.mode 3 behaves
                // exactly like any other value.
                switch (listener.mode) {
                    case 3: {
                        JSONObject event = EventFactory.createResultEvent(resultId, retrieveDataProperty, listenerError);
                        listener.callback.invoke(event);
                        break;
                    }
                    default: {
                        JSONObject event = EventFactory.createResultEvent(resultId, retrieveDataProperty, listenerError);
                        listener.callback.invoke(event);
                        break;
                    }
                }
                return;
        }
    }

    /**
     * With the general constructor, the caller must pair mode with matching types. run casts first
     * and result by mode, so a mismatch throws ClassCastException when the task runs, not here.
     */
    public CallbackTask2(Object first, int action, Object result, ErrorInfo errorInfo, int mode) {
        this.mode = mode;
        this.first = first;
        this.action = action;
        this.result = result;
        this.errorInfo = errorInfo;
    }
}
