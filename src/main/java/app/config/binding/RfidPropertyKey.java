package app.config.binding;

import app.liveness.DocumentData;
import app.liveness.Size2;
import app.util.ResultDispatcher;

import callbacks.ResultCallback;

import errors.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugin's side of an RFID read: progress goes to Dart as events, and the completion as the
 * reply to the Dart call that started the read.
 */
public class RfidPropertyKey extends ResultDispatcher implements ResultCallback {
    @Override
    public void onCompleted(int action, DocumentData results, ErrorInfo error) {
        // Action 1 only tells that the job goes on.
        if (action != 1) {
            NfcSettings.complete(toJson(action, results, error));
        }
    }

    @Override
    public void dispatch(int action, DocumentData results, ErrorInfo error) {
        onCompleted(action, results, error);
    }

    @Override
    public void dispatch(Size2 progress) {
        accept(progress);
    }

    public void accept(Size2 progress) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", progress.width);
            json.put("value", progress.height);
        } catch (JSONException e) {
            return;
        }
        PluginContext.sendEvent(json.toString(), "rfid_progress");
    }

    /** {"action", "results" (the core's JSON), "error": {"code", "message"}}. */
    public static JSONObject toJson(int action, DocumentData results, ErrorInfo error) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            if (results != null && results.rawJsonText != null && results.rawJsonText.startsWith("{")) {
                json.put("results", new JSONObject(results.rawJsonText));
            }
            if (error != null) {
                json.put("error", new JSONObject().put("code", error.getCode()).put("message", error.getMessage()));
            }
        } catch (JSONException e) {
            // The core's JSON did not parse: the reply goes without it.
        }
        return json;
    }
}
