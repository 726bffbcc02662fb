package com.ralnevio.core;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's native recognition core (a JNI library that can't be had here). It keeps
 * the sender the SDK hands it and answers each command in the JSON shape that its callers parse.
 * Its licence check always refuses: initialisation (command 12100) answers with the licence
 * error, so the SDK stays uninitialised; other commands answer plainly: done (processCommandRes 0,
 * ProcessingFinished 1), with nothing recognised but for an image sent whole (command 12104 with its
 * imageInputParam), which comes back as a document position covering the image, on the session's
 * page: 0 after a new session (12105), one more after each new page (12106); a backend transaction
 * (12125) gets a new id, TCC parameters (12522) are set (1). It keeps the PKD certificates that
 * it is given.
 */
public final class NativeWrapper {
    public static final int INITIALIZE = 12100;
    public static final int CREATE_BACKEND_TRANSACTION = 12125;
    public static final int SET_TCC_PARAMS = 12522;
    public final List<PKDCertificate> certificates = new ArrayList<>();
    private static NativeWrapper wrapper;
    private Object sender;
    private boolean logs;
    private int page;

    /** Loads the core once; a non-null answer tells the SDK that the core is present. */
    public static synchronized NativeWrapper initNativeWrapper() {
        if (wrapper == null) {
            wrapper = new NativeWrapper();
        }
        return wrapper;
    }

    /** The transceiver through which the core would talk to chips and servers. */
    public void SetSender(Object sender) {
        this.sender = sender;
    }

    public void SetLogs(boolean enabled) {
        this.logs = enabled;
    }

    public void AddPKDCertificates(PKDCertificate[] added) {
        certificates.addAll(Arrays.asList(added));
    }

    public void ClearPKDCertificates() {
        certificates.clear();
    }

    public String ReadRFID(String options) {
        return process(0, null, options);
    }

    /** Runs a core command on its data and JSON parameters and answers JSON. */
    public String process(int command, byte[] data, String params) {
        if (command == CREATE_BACKEND_TRANSACTION) {
            return "{\"processCommandRes\":0,\"TransactionInfo\":{\"TransactionID\":\"" + UUID.randomUUID() + "\"}}";
        }
        if (command == SET_TCC_PARAMS) {
            return "{\"processCommandRes\":1}";
        }
        if (command != INITIALIZE) {
            page = command == 12105 ? 0 : command == 12106 ? page + 1 : page;
            JSONObject image = command == 12104 ? imageOf(params) : null;
            String found = image == null ? "" : ",\"ContainerList\":{\"List\":[{\"result_type\":85,\"page_idx\":" + page
                    + ",\"DocumentPosition\":{\"Width\":" + image.optInt("width") + ",\"Height\":" + image.optInt("height") + "}}]}";
            return "{\"processCommandRes\":0,\"ProcessingFinished\":1" + found + "}";
        }
        int licenceBytes = 0;
        try {
            JSONObject systemInfo = new JSONObject(new JSONObject(params).optString("systemInfo", "{}"));
            licenceBytes = Base64.decode(systemInfo.optString("license", ""), Base64.DEFAULT).length;
        } catch (JSONException | IllegalArgumentException e) {
            licenceBytes = 0;
        }
        try {
            JSONObject license = new JSONObject()
                    .put("errorCode", 1)
                    .put("status", false)
                    .put("showLogo", false)
                    .put("message", licenceBytes == 0
                            ? "No licence given"
                            : "Licence of " + licenceBytes + " bytes refused: the native core is not available");
            return new JSONObject()
                    .put("license", license)
                    .put("initialized", new JSONObject().put("rfid", false))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject imageOf(String params) {
        try {
            return new JSONObject(params).optJSONObject("imageInputParam");
        } catch (JSONException e) {
            return null;
        }
    }
}
