package com.ralnevio.documentreader.api;

/** An RFID outcome code waiting in the session sender to replace the next results' RFID code. */
public final class RfidResult {
    public final int code;

    public RfidResult(int code) {
        this.code = code;
    }
}
