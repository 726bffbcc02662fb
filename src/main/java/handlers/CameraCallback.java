package handlers;

import app.config.binding.NfcSettings;
import app.config.binding.RfidPropertyKey;
import app.liveness.DocumentData;

import callbacks.ResultCallback;
import callbacks.ScanErrorListener;

import errors.ErrorInfo;

import mdl.DocumentList;
import mdl.SessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugin's completions of the jobs a tapped chip runs: 12 an mDL device engagement (the
 * holder's retrieval methods), 13 an mDL data retrieval. Each replies to the Dart call that armed
 * the job.
 */
public final class CameraCallback implements ScanErrorListener, ResultCallback {
    public final int kind;

    public CameraCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDocuments(DocumentList documents, ErrorInfo error) {
        JSONObject json = RfidPropertyKey.toJson(error == null ? 0 : 4, null, error);
        try {
            if (documents != null && documents.sessions != null) {
                JSONArray methods = new JSONArray();
                for (Object item : documents.sessions) {
                    SessionInfo info = (SessionInfo) item;
                    methods.put(new JSONObject()
                            .put("type", info.type)
                            .put("version", info.version)
                            .put("cmdMaxLength", info.cmdMaxLength)
                            .put("respMaxLength", info.respMaxLength)
                            .put("clientModeSupport", info.clientModeSupport)
                            .put("clientModeUUID", info.clientModeUuid)
                            .put("serverModeSupport", info.serverModeSupport)
                            .put("serverModeUUID", info.serverModeUuid));
                }
                json.put("deviceRetrievalMethods", methods);
            }
        } catch (JSONException e) {
            // Only numbers, booleans and strings are put: nothing to report.
        }
        NfcSettings.complete(json);
    }

    @Override
    public void onCompleted(int action, DocumentData results, ErrorInfo error) {
        if (action != 1) {
            NfcSettings.complete(RfidPropertyKey.toJson(action, results, error));
        }
    }
}
