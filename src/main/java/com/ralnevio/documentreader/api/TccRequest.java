package com.ralnevio.documentreader.api;

import org.json.JSONObject;

/** The TCC service settings handed to the core (command 12522) by RecognitionTask mode 5; answers the core's JSON. */
public final class TccRequest {
    private final ProcessingEngine engine;
    private final JSONObject params;

    public TccRequest(ProcessingEngine engine, JSONObject params) {
        this.engine = engine;
        this.params = params;
    }

    public String execute() {
        return engine.process(12522, null, params.toString());
    }
}
