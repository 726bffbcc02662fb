/*
 * Runs one of three jobs chosen by mode. Mode 0 wraps scenario params and a request flag in a
 * ProcessingSession and hands image input to the controller's engine. Mode 1 builds an mDL
 * device-engagement request from an engagement type, a QR string and process params, sends it to
 * the engine, and turns the reply into a DocumentList of SessionInfo entries or an ErrorInfo. It
 * then posts both to a ScanErrorListener through a RecognitionTask on the engine executor. Other
 * modes store a view-hierarchy snapshot in an AtomicReference and release a CountDownLatch for the
 * waiting thread.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

import com.ralnevio.documentreader.api.params.ImageInputData;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.ViewHierarchyEventProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ScanErrorListener;
import callbacks.ResultCallback;
import retrieval.EngagementMode;
import errors.ErrorInfo;
import app.reader.ReaderAdapter;
import mdl.DocumentList;
import mdl.SessionInfo;
import model.ScenarioParams;
import session.ProcessingSession;
import config.RecognizeParams;
import app.util.CoreResultParser;
import app.util.JsonUtils;

public final class EngageDeviceTask implements Runnable {
    /**
     * The five Object fields take different types per mode, as the casts in run show. In mode 1,
     * callback holds the QR string and data holds the ScanErrorListener.
     */
    public final int mode;
    public final Object client;
    public final Object engagement;
    public final Object callback;
    public final Object params;
    public final Object data;

    /**
     * This constructor always selects mode 1.
     */
    public EngageDeviceTask(ProcessingEngine engine, EngagementMode engagementType, String deviceData, ScenarioParams scenarioParams, ScanErrorListener scanErrorListener) {
        this.mode = 1;
        this.client = engine;
        this.engagement = engagementType;
        this.callback = deviceData;
        this.params = scenarioParams;
        this.data = scanErrorListener;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                DocumentReaderController controller = (DocumentReaderController)this.client;
                RecognizeParams documentRequest = (RecognizeParams)this.callback;
                ScenarioParams params = (ScenarioParams)this.params;
                // extraFlag is a boxed Boolean and is passed to ProcessingSession unchanged, null
                // included.
                Boolean cameraSupports = documentRequest.extraFlag;
                ProcessingSession session = new ProcessingSession(params, cameraSupports);
                ResultCallback callback = (ResultCallback)this.data;
                controller.engine.processImages((ImageInputData[])this.engagement, session, callback);
                return;
            case 1:
                // Build the mDL engagement request, run it through the core and parse the device engagement
                EngagementMode engagementType = (EngagementMode)this.engagement;
                String qrData = (String)this.callback;
                ProcessingEngine engine = (ProcessingEngine)this.client;
                // requestJson is created outside the try, so if building the mDLR part fails,
                // processParam is still added and the request is still sent.
                JSONObject requestJson = new JSONObject();

                try {
                    JSONObject engagementJson = new JSONObject();
                    // The type is sent as its enum ordinal, so reordering the EngagementMode
                    // constants changes the request.
                    engagementJson.put("type", engagementType.ordinal());
                    JsonUtils.put(engagementJson, "dataQR", qrData);
                    JSONObject mdlJson = new JSONObject();
                    mdlJson.put("deviceEngagement", engagementJson);
                    requestJson.put("mDLR", mdlJson);
                } catch (JSONException e) {
                    ReaderAdapter requestLogger = DocumentReaderController.getInstance().logger;
                    requestLogger.logError("Failed getRequestJsonObject " + e);
                }

                JsonUtils.putJson(requestJson, "processParam", ((ScenarioParams)this.params).toJson());
                String request = requestJson.toString();
                String response = engine.process(12128, null, request);
                ReaderAdapter responseLogger = DocumentReaderController.getInstance().logger;
                responseLogger.logInfo("Core engageDevice response = " + response);
                // The parsed map is used only for its error entry; the session data is read again
                // from the raw response below.
                HashMap results = CoreResultParser.parseProcessResult(response);
                ErrorInfo error = null;
                // Any error entry becomes code 900. Its message is copied only when the entry is
                // non-null, otherwise the message is null. The entry is cast to ErrorInfo, so a
                // value of another type throws.
                if (results.containsKey("error")) {
                    Object errorObj = results.get("error");
                    String errorMessage = null;
                    if (errorObj != null) {
                        ErrorInfo errorInfo = (ErrorInfo) results.get("error");
                        errorMessage = errorInfo.getMessage();
                    }
                    error = new ErrorInfo(900, errorMessage);
                }

                DocumentList docList = null;
                // A null or empty response leaves docList null; with no earlier error this leads
                // to the parsing error below.
                if (response != null && !response.isEmpty()) {
                    JSONObject jsonObject = null;

                    try {
                        // A malformed response is logged and then handled like a missing one.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        ReaderAdapter parseLogger = DocumentReaderController.getInstance().logger;
                        parseLogger.logError("Failed parseFromJsonObject " + e);
                    }

                    if (jsonObject != null) {
                        JSONObject deviceEngagementJson = jsonObject.optJSONObject("deviceEngagement");
                        // Without a deviceEngagement object no DocumentList is built, whatever
                        // other fields the response has.
                        if (deviceEngagementJson != null) {
                            DocumentList list = new DocumentList();
                            JSONArray sessionArray = deviceEngagementJson.optJSONArray("deviceRetrievalMethods");
                            ArrayList docs = null;
                            if (sessionArray != null) {
                                docs = new ArrayList<>();

                                // Entries that are not JSON objects are logged and skipped, so
                                // sessions can be shorter than the array. The opt getters give 0,
                                // false or an empty string for missing keys.
                                for (int i = 0; i < sessionArray.length(); ++i) {
                                    JSONObject sessionJson = null;
                                    try {
                                        sessionJson = sessionArray.getJSONObject(i);
                                    } catch (JSONException e) {
                                        ReaderAdapter methodLogger = DocumentReaderController.getInstance().logger;
                                        methodLogger.logError("DeviceRetrievalMethod Failed getJSONObject " + e);
                                    }

                                    if (sessionJson != null) {
                                        SessionInfo document = new SessionInfo();
                                        document.cmdMaxLength = sessionJson.optInt("cmdMaxLength");
                                        document.respMaxLength = sessionJson.optInt("respMaxLength");
                                        document.type = sessionJson.optInt("type");
                                        document.version = sessionJson.optInt("version");
                                        document.clientModeSupport = sessionJson.optBoolean("clientModeSupport");
                                        document.clientModeUuid = sessionJson.optString("clientModeUUID");
                                        sessionJson.optString("serverModeDeviceAddress");
                                        document.serverModeSupport = sessionJson.optBoolean("serverModeSupport");
                                        document.serverModeUuid = sessionJson.optString("serverModeUUID");
                                        docs.add(document);
                                    }
                                }
                            }

                            // sessions stays null, not empty, when deviceRetrievalMethods is
                            // absent.
                            list.sessions = docs;
                            deviceEngagementJson.optJSONObject("security");
                            deviceEngagementJson.optString("version");
                            docList = list;
                        }
                    }
                }

                // An error is set here only when there is no list and no earlier error. A reply
                // with both an error entry and deviceEngagement delivers the list together with
                // the 900 error; a reply with neither delivers a null list with the parsing
                // failure.
                if (docList == null && error == null) {
                    error = new ErrorInfo(900, "Failed: Parsing core results");
                }

                ScanErrorListener errorListener = (ScanErrorListener)this.data;
                // The listener is not called from this thread; the result reaches it through
                // RecognitionTask, created with mode 7 and run on engine.executor.
                RecognitionTask task = new RecognitionTask(errorListener, docList, error, 7);
                engine.executor.execute(task);
                return;

            default:
                // Sentry's view-hierarchy snapshot on the main thread, through its public method.
                CountDownLatch countDownLatch = (CountDownLatch)this.callback;
                try {
                    ((AtomicReference) this.client).set(
                            ViewHierarchyEventProcessor.snapshotViewHierarchy((View) this.engagement, (List) this.params));
                    // countDown runs only after the snapshot is stored, so the released thread
                    // reads the stored value. If the snapshot throws, the latch is not counted
                    // down here and the failure goes to the ILogger.
                    countDownLatch.countDown();
                } catch (Throwable t) {
                    ((ILogger) this.data).log(SentryLevel.ERROR, "Failed to process view hierarchy.", t);
                }
        }
    }

    /**
     * In the general constructor the parameter order puts params before callback, unlike the field
     * order, so arguments must follow this signature.
     */
    public EngageDeviceTask(Object client, Object engagement, Object params, Object callback, Object data, int mode) {
        this.mode = mode;
        this.client = client;
        this.engagement = engagement;
        this.params = params;
        this.callback = callback;
        this.data = data;
    }
}
