package com.ralnevio.common.http;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * One message between the core and the transceiver (chip, BLE reader, HTTP): the command or
 * result code, its JSON and its binary buffer.
 */
public class RequestResponseData implements Serializable {
    public int command;
    public byte[] json;
    public byte[] buffer;

    /** The JSON as text; empty when there is none. */
    public String getJsonString() {
        return json == null ? "" : new String(json, StandardCharsets.UTF_8);
    }
}
