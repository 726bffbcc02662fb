package com.ralnevio.documentreader.api;

import org.json.JSONObject;

/** The core request that starts a new document session (command 12105) with the request JSON. */
public final class RequestSender implements Callback {
    public final int kind;
    private final ProcessingEngine engine;
    private final JSONObject request;

    public RequestSender(ProcessingEngine engine, JSONObject request, int kind) {
        this.kind = kind;
        this.engine = engine;
        this.request = request;
    }

    @Override
    public String process() {
        return engine.process(12105, null, request.toString());
    }
}
