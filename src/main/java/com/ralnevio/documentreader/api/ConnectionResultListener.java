package com.ralnevio.documentreader.api;

import app.device.RequestBuilder;
import retrieval.RetrieveDataProperty;
import androidx.core.util.Consumer;
import errors.ErrorInfo;
import callbacks.ResultCallback;

/**
 * Continues NFC data retrieval once the connection attempt reports its outcome.
 */
public final class ConnectionResultListener implements Consumer {
    public final DocumentReaderController activity;
    public final ResultCallback resultCallback;
    public final RequestBuilder connectionHandler;
    public final RetrieveDataProperty retrievalHandler;

    public ConnectionResultListener(DocumentReaderController activity, ResultCallback resultCallback, RequestBuilder connection, RetrieveDataProperty retrieval) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        this.connectionHandler = connection;
        this.retrievalHandler = retrieval;
    }

    @Override
    public final void accept(Object object) {
        // Expects a Boolean. A null value fails when unboxed, and any other type fails the cast.
        Boolean connectionResult = (Boolean) object;
        ErrorInfo errorInfo;
        if (connectionResult.booleanValue()) {
            // Status 1 is reported before retrieval starts. A false result reports status 4 with
            // error 600 instead.
            resultCallback.onCompleted(1, null, null);
            CallbackAdapter adapter = new CallbackAdapter(activity, resultCallback, 5);
            activity.startRetrievalNfc(connectionHandler, null, retrievalHandler, adapter);
        } else {
            errorInfo = new ErrorInfo(600, "Connection timeout");
            activity.logger.logInfo("RetrievalData ERROR " + errorInfo.getMessage());
            resultCallback.onCompleted(4, null, errorInfo);
        }
    }
}
