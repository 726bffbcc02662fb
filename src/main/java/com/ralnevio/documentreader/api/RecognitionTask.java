/*
 * Runs one job per taskId: 0 to 10 select a numbered case, and any other value takes the default.
 * In each job, target, extra and argument are cast to different types. The jobs move db.dat into
 * internal storage before queuing a DatabaseTask, send numbered engine commands and turn their
 * JSON replies into an action code and ErrorInfo, start NFC, DTC and QR-engagement processing, and
 * relay results to callbacks. Replies are handed to a task on the engine's executor, except mDL
 * retrieval, which posts a case 2 task to the main looper. The default case routes a recognize
 * request to its bitmap, PDF, bitmap-array, image-input or DTC path, and the DTC path re-enters
 * this class as case 1. State is shared through the DocumentReaderController singleton and static
 * fields of CaptureConfig and DocumentReaderRequestBuilder.
 */
package com.ralnevio.documentreader.api;

import app.util.ApplicationContextProvider;
import app.util.CoreResultParser;
import util.DeviceInfo;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.CaptureConfig;
import app.util.DocumentReaderRequestBuilder;
import app.util.RequestGuard;
import util.StorageSetup;

import app.config.binding.ResultListener;
import common.RetrieveDataProperty;
import packaging.PackageData;
import config.RecognizeParams;
import app.reader.ReaderAdapter;
import app.reader.RestorationBuffer;
import dispatch.ActionResultTask;
import errors.ErrorInfo;
import executor.TaskExecutor;
import callbacks.ResultCallback;
import callbacks.ScanErrorListener;
import logging.Logger2;
import mdl.DocumentList;
import mdl.Document;
import model.ReadRequest;
import model.ReaderConfig;
import model.ScenarioParams;
import camera.pipeline.Builder;
import api.ApiClient;
import request.EngineRequest;
import app.liveness.DocumentData;
import retrieval.DocRequestPreset;
import retrieval.EngagementMode;
import rfid.RfidParams;
import session.FrameSize;
import session.ProcessingSession;
import display.DisplayInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.common.utils.rcheck.DeviceChecks;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.ImageInputData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three Object fields have no fixed type because their meaning changes with taskId; run casts
 * them per case, so a task built with the wrong kinds of objects fails with a ClassCastException
 * only when it runs.
 */
public final class RecognitionTask implements Runnable {
    /**
     * Any value outside 0 to 10 falls through to the recognize dispatch in the default branch.
     */
    public final int taskId;
    public final Object target;
    public final Object extra;
    public final Object argument;

    public RecognitionTask(Object target, Object extra, Object argument, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // These locals are filled only by the cases that need them; outcome is what case 6 hands
        // to its ProgressTask, where null means the session started.
        ErrorInfo tccError = null;
        String errorMessage = null;
        ReadRequest currentConfig = null;
        Object outcome = null;
        int defaultFlag = 0;
        Object argument = this.argument;
        Object extra = this.extra;
        Object target = this.target;
        switch (taskId) {
            case 0:
                {
                    Context context = (Context) extra;
                    DocumentReaderController controller = (DocumentReaderController) target;
                    // Paths must be initialised first, because every path below is built from
                    // externalPath (the old place) and internalPath.
                    controller.initApplicationPath(context);
                    controller.logger.logInfo("performMigration");
                    // Both db.dat paths are built before the check, so the same File objects serve
                    // the existence test and, on failure, deletion of the partial copy at newDb.
                    String oldDbPath = DisplayInfo.concat(new StringBuilder(), controller.externalPath, "/db.dat");
                    File oldDb = new File(oldDbPath);
                    String newDbPath = DisplayInfo.concat(new StringBuilder(), controller.internalPath, "/db.dat");
                    File newDb = new File(newDbPath);
                    // Move the database from the legacy location if it has not been moved yet.
                    if (oldDb.exists() && !newDb.exists()) {
                        String sourceDir = controller.externalPath;
                        String targetDir = controller.internalPath;
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            File targetFolder = new File(targetDir);
                            if (!targetFolder.exists()) {
                                targetFolder.mkdirs();
                            }
                            // A trailing slash is appended when missing so "db.dat" can be
                            // concatenated directly; "a/b" and "a/b/" both lead to "a/b/db.dat".
                            if (sourceDir.lastIndexOf("/") != sourceDir.length() - 1) {
                                sourceDir = sourceDir.concat("/");
                            }
                            String targetPrefix = targetDir.lastIndexOf("/") != targetDir.length() - 1 ? targetDir.concat("/") : targetDir;
                            String sourcePath = sourceDir + "db.dat";
                            in = new FileInputStream(sourcePath);
                            String targetPath = targetPrefix + "db.dat";
                            out = new FileOutputStream(targetPath);
                            // Copies in 1024-byte chunks until read returns -1; each chunk is
                            // written only up to the count read, so a short last chunk adds no
                            // stale bytes.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = in.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                out.write(buffer, 0, read);
                            }
                            // The source file is deleted only after the whole copy has been
                            // written and closed, so a failure part way leaves the original db.dat
                            // in place.
                            in.close();
                            out.flush();
                            out.close();
                            String movedPath = sourceDir + "db.dat";
                            new File(movedPath).delete();
                        } catch (Exception e) {
                            // Any copy error is logged, the partial copy is removed, and migration
                            // continues with the cleanup below.
                            DocumentReaderController.getInstance().logger.logError(e.getMessage());
                            try {
                                if (in != null) {
                                    in.close();
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (Exception ignored) {
                            }
                            newDb.delete();
                        }
                    }
                    // This cleanup runs whether or not a copy happened, so every call removes
                    // resource.dat and the db directory under internalPath.
                    FileUtils.deleteFile(controller.internalPath + "/resource.dat");
                    String legacyDbDir = DisplayInfo.concat(new StringBuilder(), controller.internalPath, "/db");
                    File legacyDir = new File(legacyDbDir);
                    if (legacyDir.isDirectory() && legacyDir.exists()) {
                        FileUtils.deleteDirectory(legacyDbDir);
                    }
                    // The DatabaseTask is queued only after migration and storage setup have
                    // finished on this thread, so it finds the database in its new location.
                    StorageSetup.apply(controller.internalPath);
                    DatabaseTask task = (DatabaseTask) argument;
                    controller.workExecutor.execute(task);
                    return;
                }
            case 1:
                {
                    DocumentReaderController controller = (DocumentReaderController) target;
                    ScenarioParams params = (ScenarioParams) extra;
                    // Unlike the bitmap path, this session has no frame size; the ResultCallback
                    // passed as argument receives the result, and a CallbackAdapter in mode 4 is
                    // the completion step.
                    ProcessingSession session = new ProcessingSession(null, params);
                    ProcessingEngine engine = controller.engine;
                    DocumentReaderController.getInstance().logger.logInfo("Recognize DTC data");
                    CallbackAdapter task = new CallbackAdapter(engine, session, 4);
                    engine.processAsync(true, (ResultCallback) argument, task);
                    return;
                }
            // Main-thread end of case 9: the retrieved data and error are forwarded with result
            // code 0, so the error may be non-null even though the code is 0.
            case 2:
                ((ResultCallback) target).onCompleted(0, (DocumentData) extra, (ErrorInfo) argument);
                return;
            case 3:
                {
                    ProcessingEngine engine = (ProcessingEngine) target;
                    ScenarioParams params = DocumentReaderController.getInstance().processParams;
                    // Command 12122 goes out with the PackageData from extra built into the
                    // request, together with the current processParams and the controller's
                    // external device settings.
                    String response = engine.process(12122, null,
                            DocumentReaderRequestBuilder.buildRequest(null, new ProcessingSession(null, params), DocumentReaderController.getInstance().externalDeviceApi, null, null, null, (PackageData) extra));
                    DocumentReaderController.getInstance().logger.logInfo("ePC_ProcMgr_FinalizePackage response = " + response);
                    RetrieveDataProperty transactionInfo;
                    // A null, empty or unparsable response leaves transactionInfo null instead of
                    // failing the job; the listener still gets called.
                    if (response != null && !response.isEmpty()) {
                        try {
                            transactionInfo = RetrieveDataProperty.fromJson(new JSONObject(response));
                        } catch (Exception e) {
                            transactionInfo = null;
                        }
                    } else {
                        transactionInfo = null;
                    }
                    HashMap map = CoreResultParser.parseProcessResult(response);
                    // The action code from the parsed map is passed on unchanged; the cast and
                    // unboxing require parseProcessResult to supply an "action" entry.
                    int action = (Integer) map.get("action");
                    ErrorInfo finalizeError;
                    // Any "error" key, even one mapped to null, produces an ErrorInfo with code
                    // 28; its message is the parsed error's message, or null when the entry is
                    // null.
                    if (map.containsKey("error")) {
                        if (map.get("error") != null) {
                            errorMessage = ((ErrorInfo) map.get("error")).getMessage();
                            outcome = errorMessage;
                        }
                        finalizeError = new ErrorInfo(28, errorMessage);
                    } else {
                        finalizeError = null;
                    }
                    ResultListener callback = (ResultListener) argument;
                    // The listener is called through CallbackTask2 on the engine's executor, not
                    // on this worker thread.
                    CallbackTask2 task = new CallbackTask2(callback, action, transactionInfo, finalizeError, 2);
                    engine.executor.execute(task);
                    return;
                }
            case 4:
                {
                    EngineRequest request = (EngineRequest) extra;
                    Builder builder = (Builder) argument;
                    ProcessingEngine engine = (ProcessingEngine) target;
                    // Exceptions are not rethrown; they are logged and reported as a failed
                    // initialisation through the listener held in the builder's rfidParams.
                    try {
                        engine.processRequest(request, builder);
                    } catch (Exception e) {
                        DocumentReaderController.getInstance().logger.logErrorException(e);
                        ErrorInfo error = new ErrorInfo(e);
                        ((ResultListener) builder.rfidParams).onInitCompleted(false, error);
                    }
                    return;
                }
            case 5:
                {
                    ProcessingEngine engine = (ProcessingEngine) target;
                    // The execute call is timed only so that its duration appears in the log.
                    long startTime = System.currentTimeMillis();
                    String response = ((TccRequest) extra).execute();
                    DocumentReaderController.getInstance().logger.logInfo("TCC Result: " + response);
                    DocumentReaderController.getInstance().logger
                            .logInfo("TCC Processing finished in: " + (System.currentTimeMillis() - startTime) + " ms");
                    HashMap map = new HashMap<>();
                    int commandResult;
                    // A missing processCommandRes defaults to 1 and an unparsable reply is also
                    // set to 1, so both count as success; a null reply (-1) or any other value,
                    // such as 0, yields error 24 with action 4.
                    if (response != null) {
                        try {
                            commandResult = new JSONObject(response).optInt("processCommandRes", 1);
                        } catch (JSONException e) {
                            DocumentReaderController.getInstance().logger.logErrorException(e);
                            commandResult = 1;
                        }
                    } else {
                        commandResult = -1;
                    }
                    if (commandResult != 1) {
                        map.put("error", new ErrorInfo(24, "Failed to set TCC params"));
                        map.put("action", 4);
                    } else {
                        map.put("action", 0);
                    }
                    // The map is only a local carrier here: action ends as 4 with tccError set, or
                    // 0 with tccError null, and ActionResultTask delivers both on the engine's
                    // executor.
                    int action = (Integer) map.get("action");
                    if (map.containsKey("error")) {
                        tccError = (ErrorInfo) map.get("error");
                        outcome = tccError;
                    }
                    ResultListener callback = (ResultListener) argument;
                    ActionResultTask task = new ActionResultTask(action, callback, tccError);
                    engine.executor.execute(task);
                    DocumentReaderController.getInstance().logger.logInfo("TCC Processing completed");
                    return;
                }
            case 6:
                {
                    ProcessingEngine engine = (ProcessingEngine) target;
                    JSONObject request = new JSONObject();
                    JsonUtils.putJson(request, "processParam", ((ScenarioParams) extra).toJson());
                    // sdkVersion is reported only while the controller has a pending request;
                    // otherwise the key is sent with an empty string.
                    String sdkVersion = DocumentReaderController.getInstance().pendingRequest != null ? "9.3.12663" : "";
                    JSONObject metadata = new JSONObject();
                    // A JSONException stops filling the metadata at the failing key, but the
                    // partial object is still attached below and the request is still sent.
                    try {
                        metadata.put("platform", "Android");
                        metadata.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                        metadata.put("sdkVersion", sdkVersion);
                        metadata.put("hostAppVersion", DeviceInfo.hostAppVersion);
                        metadata.put("hostAppId", DeviceInfo.hostAppId);
                        metadata.put("deviceModel", Build.MODEL);
                        Integer brightness = DeviceInfo.displayBrightness;
                        // Brightness and battery are optional; when DeviceInfo has no value, the
                        // key is left out entirely.
                        if (brightness != null) {
                            metadata.put("displayBrightness", brightness);
                        }
                        Integer battery = DeviceInfo.batteryLevel;
                        if (battery != null) {
                            metadata.put("batteryLevel", battery);
                        }
                        JSONObject cameraInfo;
                        if (DeviceInfo.cameraId != null) {
                            cameraInfo = new JSONObject();
                            try {
                                cameraInfo.put("cameraID", DeviceInfo.cameraId);
                            } catch (JSONException e) {
                                Logger2.logException(e);
                                cameraInfo = null;
                            }
                        } else {
                            cameraInfo = null;
                        }
                        // org.json removes a key whose value is null, so currentCameraInfo is
                        // absent when there is no camera id or building its object failed.
                        metadata.put("currentCameraInfo", cameraInfo);
                        metadata.put("cameraState", DeviceInfo.cameraState);
                        metadata.put("userID", DeviceInfo.userId);
                        Context context = ApplicationContextProvider.getApplicationContext();
                        // EmD, InD and RtD are 1 or 0 flags taken from the DeviceChecks emulator,
                        // install-path and root checks.
                        metadata.put("EmD", DeviceChecks.isEmulator() ? 1 : 0);
                        // InD is 1 only when a context is available and checkInstallPath returns
                        // a positive value; with no context it stays 0.
                        metadata.put("InD",
                                context != null
                                && DeviceChecks.checkInstallPath(context.getFilesDir().getAbsolutePath()) > 0 ? 1
                                : defaultFlag);
                        metadata.put("RtD", DeviceChecks.isRooted(context) ? 1 : 0);
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                    JsonUtils.put(request, "metadata", metadata);
                    JsonUtils.put(request, "tag", DocumentReaderController.getInstance().tag);
                    JsonUtils.put(request, "tenant", DocumentReaderController.getInstance().tenant);
                    JsonUtils.put(request, "env", DocumentReaderController.getInstance().env);
                    // Command 12125 receives processParam, the metadata, and the controller's tag,
                    // tenant and env as one JSON string.
                    String response = engine.process(12125, null, request.toString());
                    DocumentReaderController.getInstance().logger.logInfo("ePC_ProcMgr_CreateBackendTransaction response = " + response);
                    // The current results are read before the reply is parsed so that a valid
                    // transaction can be cached on them.
                    DocumentData results = DocumentReaderController.getInstance().results;
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // optInt returns 0 when processCommandRes is absent, so a reply
                            // without it is handled like success and moves on to look for
                            // TransactionInfo.
                            int commandResult = responseJson.optInt("processCommandRes");
                            if (commandResult == 0) {
                                JSONObject transactionJson = responseJson.optJSONObject("TransactionInfo");
                                // A TransactionInfo without a non-empty TransactionID counts as
                                // missing; a valid one is cached on the current results, or
                                // dropped when there are no results yet.
                                if (transactionJson != null && !transactionJson.optString("TransactionID").isEmpty()) {
                                    RetrieveDataProperty transactionInfo = RetrieveDataProperty.fromJson(transactionJson);
                                    if (results != null && transactionInfo != null) {
                                        results.cache = transactionInfo;
                                    }
                                } else {
                                    outcome = new ErrorInfo(26, "Not found TransactionInfo");
                                }
                            } else {
                                // Non-zero codes map to error 26: 2 gives "Bad input data", 4
                                // gives "Service currently Unavailable", and anything else, such
                                // as 1 or -1, gives "Failed to start session".
                                outcome = commandResult == 2 ? new ErrorInfo(26, "Bad input data")
                                        : commandResult == 4 ? new ErrorInfo(26, "Service currently Unavailable")
                                        : new ErrorInfo(26, "Failed to start session");
                            }
                        } catch (JSONException e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                            String message = "JSONException " + e;
                            outcome = new ErrorInfo(26, message);
                        }
                    } else {
                        outcome = new ErrorInfo(26, "Response json is null or empty");
                    }
                    // The outcome, null on success or an ErrorInfo, goes to a ProgressTask in mode
                    // 12 together with the weak reference, so this task does not keep the
                    // referenced receiver alive.
                    WeakReference reference = (WeakReference) argument;
                    ProgressTask task = new ProgressTask(reference, outcome, 12);
                    engine.executor.execute(task);
                    DocumentReaderController.getInstance().logger.logInfo("startBackendSession completed");
                    return;
                }
            case 7:
                ((ScanErrorListener) target).onDocuments((DocumentList) extra, (ErrorInfo) argument);
                return;
            case 8:
                {
                    ProcessingEngine engine = (ProcessingEngine) target;
                    IUniversalNfcTag tag = (IUniversalNfcTag) extra;
                    // The tag is connected before its timeout is read and changed; timeouts below
                    // 15000 ms are raised to 15000, so 5000 becomes 15000 while 20000 stays.
                    tag.connect();
                    if (tag.getTransceiveTimeout() < 15000) {
                        tag.setTransceiveTimeout(15000);
                    }
                    // The NFC read runs asynchronously: results go through a CallbackAdapter in
                    // mode 3 built from the session sender and the CallbackAdapter2 handler, and
                    // core data is routed to processCoreData of a CoreBridge in mode 4.
                    RestorationBuffer sender = DocReaderHolder.getSessionSender();
                    CallbackAdapter2 handler = (CallbackAdapter2) argument;
                    engine.processAsync(true, new CallbackAdapter(sender, handler, 3), new CoreBridge(engine, 4)::processCoreData);
                    return;
                }
            case 9:
                {
                    ProcessingEngine engine = (ProcessingEngine) target;
                    RetrieveDataProperty retrievalData = (RetrieveDataProperty) extra;
                    JSONObject request = new JSONObject();
                    JSONObject mdlRequest = new JSONObject();
                    JSONObject dataRetrieval = new JSONObject();
                    JSONObject deviceRetrieval = new JSONObject();
                    // The request nests as mDLR, then dataRetrieval, with deviceRetrieval typed by
                    // the chosen value and serverRetrieval fixed at type 0.
                    JsonUtils.put(deviceRetrieval, "type", retrievalData.deviceRetrieval.getValue());
                    JsonUtils.put(dataRetrieval, "deviceRetrieval", deviceRetrieval);
                    JSONObject serverRetrieval = new JSONObject();
                    JsonUtils.put(serverRetrieval, "type", 0);
                    JsonUtils.put(dataRetrieval, "serverRetrieval", serverRetrieval);
                    DocRequestPreset preset = retrievalData.docRequestPreset;
                    ArrayList docRequests = retrievalData.docRequests;
                    // Without a preset or explicit requests, all documents are requested.
                    if (preset == null && docRequests.isEmpty()) {
                        // The default is written into retrievalData itself, so the caller's object
                        // keeps the ALL preset after this call.
                        retrievalData.docRequestPreset = DocRequestPreset.ALL;
                    }
                    if (retrievalData.docRequestPreset != null) {
                        JSONObject presetJson = new JSONObject();
                        // The preset is sent by its enum ordinal and always with intentToRetain
                        // true; the docRequests array is sent even when it is empty.
                        JsonUtils.put(presetJson, "type", retrievalData.docRequestPreset.ordinal());
                        JsonUtils.put(presetJson, "intentToRetain", Boolean.TRUE);
                        JsonUtils.put(dataRetrieval, "docRequestPreset", presetJson);
                    }
                    JSONArray requests = new JSONArray();
                    // Each requested Document adds its own toJson object, in list order.
                    for (Document docRequest : (ArrayList<Document>) docRequests) {
                        requests.put(docRequest.toJson());
                    }
                    JsonUtils.put(dataRetrieval, "docRequests", requests);
                    JsonUtils.put(mdlRequest, "dataRetrieval", dataRetrieval);
                    JsonUtils.put(request, "mDLR", mdlRequest);
                    DocumentReaderController.getInstance().logger.logInfo("RetrievalData dataRetrievalJson = " + request);
                    ScenarioParams params = DocumentReaderController.getInstance().processParams;
                    // Command 12129 carries the mDLR object as the request body, along with the
                    // current processParams and external device settings.
                    String response = engine.process(12129, null,
                            DocumentReaderRequestBuilder.buildRequest(request, new ProcessingSession(null, params), DocumentReaderController.getInstance().externalDeviceApi, null, null, null, null));
                    DocumentReaderController.getInstance().logger.logInfo("Start parsing results started");
                    long startTime = System.currentTimeMillis();
                    // Parsing is timed for the log; an "error" entry in the parsed map becomes
                    // retrievalError.
                    HashMap map = CoreResultParser.parseCoreResults(response);
                    DocumentReaderController.getInstance().logger
                            .logInfo("Finish parsing results in: " + (System.currentTimeMillis() - startTime) + " ms");
                    ErrorInfo retrievalError;
                    if (map.containsKey("error")) {
                        retrievalError = (ErrorInfo) map.get("error");
                    } else {
                        retrievalError = null;
                    }
                    // Engine state is reset before the results are examined, whether the retrieval
                    // succeeded or not.
                    ProcessingEngine.resetState();
                    DocumentData results;
                    // A stalled BLE link counts only when parsing reported no error; the results
                    // are then discarded and error 900 is reported.
                    if (retrievalError == null && DocReaderHolder.getSessionSender().bleStalled) {
                        retrievalError = new ErrorInfo(900, "Ble device is not responding");
                        results = null;
                    } else if (map.containsKey("docReaderResults")) {
                        results = (DocumentData) map.get("docReaderResults");
                    } else {
                        results = null;
                    }
                    DocumentReaderController controller = DocumentReaderController.getInstance();
                    DocumentData storedResults;
                    // The controller always gets a non-null results object, an empty DocumentData
                    // when nothing came back, while the callback still receives null.
                    if (results == null) {
                        storedResults = new DocumentData();
                    } else {
                        storedResults = results;
                    }
                    controller.results = storedResults;
                    // A version of 0 is raised to 1, and a pending RFID result then overrides it
                    // with its code; version 0 with pending code 3 ends as 3, logged as replaced
                    // from 1.
                    if (results != null && results.version == 0) {
                        results.version = 1;
                    }
                    RestorationBuffer sender = DocReaderHolder.getSessionSender();
                    RfidResult pendingResult = (RfidResult) sender.pendingRfidResult;
                    if (pendingResult != null) {
                        int code = pendingResult.code;
                        if (results != null) {
                            DocumentReaderController.getInstance().logger.logInfo("Replaced rfidResult code from " + results.version + " to " + code);
                            results.version = code;
                        }
                        // The pending RFID result is cleared even when there were no results to
                        // update, so it applies to one retrieval at most.
                        sender.pendingRfidResult = null;
                    }
                    ResultCallback callback = (ResultCallback) argument;
                    // Results go back through case 2 on the main thread, where the mDL screen's
                    // callbacks set their state.
                    RecognitionTask task = new RecognitionTask(callback, results, retrievalError, 2);
                    new Handler(Looper.getMainLooper()).post(task);
                    return;
                }
            case 10:
                {
                    // Engagement always uses QR mode here, with the string in extra as the
                    // engagement data and the controller's current processParams.
                    EngagementMode mode = EngagementMode.QR;
                    DocumentReaderController controller = (DocumentReaderController) target;
                    ScenarioParams params = controller.processParams;
                    String engagementData = (String) extra;
                    ScanErrorListener callback = (ScanErrorListener) argument;
                    controller.engine.startEngagement(mode, engagementData, callback, params);
                    return;
                }
            default:
                {
                    DocumentReaderController controller = (DocumentReaderController) target;
                    ScenarioParams params = controller.processParams;
                    RecognizeParams recognizeParams = (RecognizeParams) extra;
                    // The recognize parameters go into shared state before any branch runs: the
                    // scenario into processParams, and the config and extra data into static
                    // fields of CaptureConfig and DocumentReaderRequestBuilder, which later
                    // requests read.
                    params.scenario = recognizeParams.scenario;
                    ReadRequest processingConfig = recognizeParams.processingConfig;
                    CaptureConfig.sessionListener = processingConfig;
                    DocumentReaderRequestBuilder.extPortrait = recognizeParams.extraData;
                    DocumentReaderRequestBuilder.livePortrait = recognizeParams.extraParams;
                    // dtcData is stored in the static field and also kept locally, because it is
                    // the last input tested below.
                    byte[] dtcData = DocumentReaderRequestBuilder.rawImageBytes = recognizeParams.dtcData;
                    ReaderAdapter logger = controller.logger;
                    ResultCallback callback = (ResultCallback) argument;
                    Bitmap bitmap = recognizeParams.bitmap;
                    Boolean extraFlag = recognizeParams.extraFlag;
                    // Inputs are tried in a fixed order (bitmap, PDF, bitmap array, image input
                    // data, DTC data), and only the first one present is used.
                    if (bitmap != null) {
                        logger.logInfo("recognize | Called recognize bitmap method");
                        ScenarioParams currentParams = controller.processParams;
                        // This reads back the config stored at the top of this case; only a
                        // non-null one replaces the null currentConfig passed to the guard.
                        ReadRequest activeConfig = CaptureConfig.sessionListener;
                        if (activeConfig != null) {
                            currentConfig = activeConfig;
                            outcome = currentConfig;
                        }
                        // Of the five input paths, only the single-bitmap path skips
                        // isReadyForRecognition; when the guard passes, the session records the
                        // bitmap's width and height, for example 1280 by 720.
                        if (RequestGuard.checkInitAndInput(callback, false, currentConfig, bitmap, recognizeParams)) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            FrameSize frameSize = new FrameSize(width, height, 254);
                            controller.recognizeImage(bitmap, new ProcessingSession(frameSize, currentParams, extraFlag), callback);
                        }
                    } else {
                        byte[] pdfData = recognizeParams.pdfData;
                        TaskExecutor executor = controller.workExecutor;
                        if (pdfData != null) {
                            logger.logInfo("recognize | Called recognize pdf method");
                            ScenarioParams currentParams = controller.processParams;
                            ReadRequest activeConfig = CaptureConfig.sessionListener;
                            ReadRequest checkedConfig = activeConfig == null ? null : activeConfig;
                            // The guard receives the PDF bytes and the recognize parameters as its
                            // inputs array.
                            Object[] inputs = new Object[2];
                            byte[] data = recognizeParams.pdfData;
                            inputs[0] = data;
                            inputs[1] = recognizeParams;
                            if (RequestGuard.checkInitAndInput(callback, false, checkedConfig, inputs) && controller.isReadyForRecognition(callback)) {
                                ProcessingSession session = new ProcessingSession(currentParams, extraFlag);
                                // With a session listener and a config, AnalysisRunnable in mode 1
                                // runs on the executor and the callback is told code 7 at once,
                                // before analysis finishes; otherwise a DatabaseTask in mode 3
                                // handles the PDF.
                                if (CaptureConfig.hasSessionListener() && processingConfig != null) {
                                    ScenarioParams configParams = processingConfig.state;
                                    ProcessingSession configSession = new ProcessingSession(configParams, extraFlag);
                                    ReaderConfig settings = controller.externalDeviceApi;
                                    ReaderState coreHandle = DocReaderHolder.state;
                                    // The config is wrapped in an ApiClient, and that wrapper is
                                    // wrapped again; only the outer copy goes to the runnable.
                                    ApiClient snapshot = new ApiClient(processingConfig);
                                    ApiClient snapshotCopy = new ApiClient(snapshot);
                                    executor.execute(new AnalysisRunnable(controller, data, configSession, settings, processingConfig, callback, snapshotCopy, 1));
                                    callback.onCompleted(7, null, null);
                                } else {
                                    controller.workExecutor.execute(new DatabaseTask(controller, data, session, callback, 3));
                                }
                            }
                        } else if (recognizeParams.bitmaps != null) {
                            logger.logInfo("recognize | Called recognize bitmaps method");
                            ScenarioParams currentParams = controller.processParams;
                            Bitmap[] bitmaps = recognizeParams.bitmaps;
                            Object[] inputs;
                            if (bitmaps != null) {
                                // The guard's inputs put the parameters first and the bitmaps
                                // after them; two bitmaps give an array of three with the
                                // parameters at index 0.
                                inputs = new Object[bitmaps.length + 1];
                                System.arraycopy(bitmaps, 0, inputs, 1, bitmaps.length);
                            } else {
                                inputs = new Object[1];
                            }
                            inputs[0] = recognizeParams;
                            ReadRequest activeConfig = CaptureConfig.sessionListener;
                            if (RequestGuard.checkInitAndInput(callback, false, activeConfig == null ? null : activeConfig, inputs) && controller.isReadyForRecognition(callback)) {
                                ProcessingSession session = new ProcessingSession(currentParams, extraFlag);
                                // The split is the same as on the PDF path, with AnalysisRunnable
                                // in mode 0 or DatabaseTask in mode 4.
                                if (CaptureConfig.hasSessionListener() && processingConfig != null) {
                                    ScenarioParams configParams = processingConfig.state;
                                    ProcessingSession configSession = new ProcessingSession(configParams, extraFlag);
                                    ReaderConfig settings = controller.externalDeviceApi;
                                    ReaderState coreHandle = DocReaderHolder.state;
                                    ApiClient snapshot = new ApiClient(processingConfig);
                                    ApiClient snapshotCopy = new ApiClient(snapshot);
                                    executor.execute(new AnalysisRunnable(controller, bitmaps, processingConfig, configSession, settings, callback, snapshotCopy, 0));
                                    callback.onCompleted(7, null, null);
                                } else {
                                    controller.workExecutor.execute(new DatabaseTask(controller, bitmaps, session, callback, 4));
                                }
                            }
                        } else if (recognizeParams.imageInputData != null) {
                            logger.logInfo("recognize | Called recognize image input data method");
                            ScenarioParams currentParams = controller.processParams;
                            ReadRequest activeConfig = CaptureConfig.sessionListener;
                            ReadRequest checkedConfig = activeConfig == null ? null : activeConfig;
                            ImageInputData[] imageInputData = recognizeParams.imageInputData;
                            // The guard pattern matches the other paths; the fallback here is an
                            // EngageDeviceTask in mode 0, which also receives the whole
                            // recognizeParams.
                            if (RequestGuard.checkInitAndInput(callback, false, checkedConfig, imageInputData) && controller.isReadyForRecognition(callback)) {
                                ReadRequest stateConfig = CaptureConfig.sessionListener;
                                if (stateConfig == null) {
                                    stateConfig = null;
                                }
                                // This branch reads CaptureConfig.sessionListener instead of
                                // recognizeParams, which was stored in it above.
                                if (CaptureConfig.hasSessionListener() && stateConfig != null) {
                                    ScenarioParams configParams = stateConfig.state;
                                    ProcessingSession configSession = new ProcessingSession(configParams, extraFlag);
                                    ReaderConfig settings = controller.externalDeviceApi;
                                    ApiClient snapshot = new ApiClient(stateConfig);
                                    ApiClient snapshotCopy = new ApiClient(snapshot);
                                    executor.execute(new AnalysisRunnable(controller, configSession, settings, stateConfig, imageInputData, callback, snapshotCopy, 2));
                                    callback.onCompleted(7, null, null);
                                } else {
                                    controller.workExecutor.execute(new EngageDeviceTask(controller, imageInputData, currentParams, recognizeParams, callback, 0));
                                }
                            }
                        } else if (dtcData != null) {
                            logger.logInfo("recognize | Called recognize DTC data");
                            ScenarioParams currentParams = controller.processParams;
                            ReadRequest activeConfig = CaptureConfig.sessionListener;
                            if (activeConfig != null) {
                                currentConfig = activeConfig;
                                outcome = currentConfig;
                            }
                            // DTC input is not processed here; after the checks it is queued as a
                            // new RecognitionTask with taskId 1 on the work executor.
                            if (RequestGuard.checkInitAndInput(callback, false, currentConfig) && controller.isReadyForRecognition(callback)) {
                                controller.workExecutor.execute(new RecognitionTask(controller, currentParams, callback, 1));
                            }
                        } else {
                            // Reached only when bitmap, pdfData, bitmaps, imageInputData and
                            // dtcData are all null.
                            DocumentReaderController.clearStaticState();
                            logger.logInfo("recognize | Called error: recognize parameters are empty");
                            callback.onCompleted(4, null, new ErrorInfo(400, "The input data is incorrect"));
                        }
                    }
                    return;
                }
        }
    }
}
