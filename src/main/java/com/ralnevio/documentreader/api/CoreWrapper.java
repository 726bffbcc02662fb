package com.ralnevio.documentreader.api;

import com.ralnevio.common.http.RequestResponseData;

import org.json.JSONException;

/**
 * The sender side that the native core calls back: the core hands its request object to a
 * DataTransceiverWrapper, which passes it on as a RequestResponseData to a DataTransceiver.
 */
public final class CoreWrapper {
    private CoreWrapper() {
    }

    public interface DataTransceiverWrapper {
        Object send(Object request) throws JSONException;
    }

    public interface DataTransceiver {
        RequestResponseData send(RequestResponseData request) throws JSONException;
    }
}
