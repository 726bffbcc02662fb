/*
 * Drives a native document-recognition core through one shared controller. The flow runs in order:
 * initialize or prepareCore loads the core, the database and the license. startNewSession and
 * startBackendSession then give the shared results a new session id under lock and send the
 * scenario params to the engine. The start methods open camera, RFID, mDL and BLE flows that
 * report through currentCallback. Work for the core runs on engine.executor, and other background
 * work runs on workExecutor. resetSession undoes the per-flow state: callbacks, transceiver
 * handlers, the active flags, the log file and the crash handler.
 */
package com.ralnevio.documentreader.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import bleconnection.ConnectionCallbackAdapter;

import android.view.View;
import app.config.binding.Localizer;
import app.config.binding.NfcSettings;
import app.config.binding.ResultListener;
import app.config.binding.RfidPropertyKey;

import app.lens.CameraFacing;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.internal.utils.SyncFlagLock;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import crash.CrashHandler;
import crash.LogFormatter;
import logging.Logger2;

import app.liveness.DocumentData;
import app.liveness.ScanParams;

import errors.ErrorInfo;

import executor.TaskExecutor;

import app.util.BitmapEncoder;
import app.util.CameraHelper;
import app.util.CaptureConfig;
import app.util.DeviceModelUtil;
import app.util.DocumentReaderRequestBuilder;
import app.util.JsonUtils;
import app.util.ProcessingUtil;
import app.util.RequestGuard;
import app.util.ResultDispatcher;

import session.ProcessingSession;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import listeners.BackendCallback;
import callbacks.ResultCallback;
import callbacks.ScanErrorListener;
import config.RecognizeParams;

import app.reader.ReaderAdapter;

import api.ApiClient;

import model.DeviceResponse;
import model.ReadRequest;
import model.ReaderConfig;
import model.RfidOptions;
import model.ScenarioParams;
import model.ThemeConfig;
import localization.LocalizedStrings;

import org.json.JSONException;
import org.json.JSONObject;

import app.docreader.parse.ParseResult;

import common.RetrieveDataProperty;

import mdl.DocumentList;
import mdl.SessionInfo;

import params.RfidParams;
import scanning.ScanRequest;

import app.scenario.HologramAnimator;

import retrieval.RetrievalMode;

import app.device.RequestBuilder;

import tasks.CoreTask;

import timing.TimeoutRunnable;

public final class DocumentReaderController {
    /**
     * Background queue for init, database and online-analysis tasks, so none of them run on the
     * caller's thread.
     */
    public final TaskExecutor workExecutor = DocReaderHolder.getDocReaderExecutor();
    public final TaskExecutor callbackExecutor = DocReaderHolder.getCoreExecutor();
    /**
     * Guards the swap of sessionId and the clearing of results in startNewSession and
     * startBackendSession.
     */
    public final Object lock = new Object();

    /**
     * setupLogHandler points this adapter at the root java.util.logging logger and makes it
     * Logger2's delegate; resetSession and setupLogHandler both undo that before reopening.
     */
    public ReaderAdapter logger = new ReaderAdapter(1);
    public WeakReference contextRef;
    /**
     * These three paths are filled once by initApplicationPath; externalPath is also the base of
     * the debug log folder.
     */
    public String externalPath;
    public String internalPath;
    public String videoPath;
    /**
     * When true, startBackendSession calls onStarted(null) right away and does not open a new
     * session; checkStartBackendProcessing(bl=true) and a non-manual-crop camera start clear it.
     */
    public boolean backendSessionStarted;
    /**
     * tag, tenant and env are read through getInstance() into every startNewSession request.
     */
    public String tag;
    public String tenant;
    public String env;
    public final ProcessingEngine engine = new ProcessingEngine();
    public UUID sessionId;
    /**
     * Receives the final result of the running flow through notifyResultCallback or
     * finishWithResult; resetSession sets it to null.
     */
    public ResultCallback currentCallback;
    public RetrieveDataProperty pendingRequest;
    public RetrieveDataProperty coreInfo;
    public WeakReference activityRef;
    /** The Flutter plugin's PluginContext while the plugin is attached; the scanner screen sends video completion through it. */
    public WeakReference pluginContext;
    public View.OnClickListener backendSession;
    public final ArrayList pendingTasks = DocReaderHolder.state.listeners;
    /**
     * Cleared in place at each new session, not replaced, so any holder of this object sees the
     * cleared data.
     */
    public DocumentData results = new DocumentData();
    public ReaderConfig externalDeviceApi = new ReaderConfig();
    public ThemeConfig settings = new ThemeConfig();
    public ScenarioParams processParams = new ScenarioParams();
    public RfidOptions extraParams = new RfidOptions();
    /**
     * Non-null only while a debug log file is open; setupLogHandler and resetSession close it.
     */
    public FileHandler logFileHandler;
    /**
     * status is required by both isInitialized and isOnlineProcessingAvailable.
     */
    public LicenseState licenseState = new LicenseState();
    public final InitState initState = new InitState();
    public File logFile;
    public ResultListener resultListener;
    /**
     * Non-null once an init is queued; a second initialize call then only replaces it and queues
     * nothing.
     */
    public ResultListener initCallback;
    /** The open backend session's callback, which startBackendSession holds only weakly. */
    public BackendCallback backendCallback;
    public boolean rfidStarted;
    /**
     * Passed to canStartSession so a second camera start can be refused; it is set only after the
     * capture activity launches.
     */
    public boolean cameraActive;
    public ParseResult parseResult;
    public String unusedLabel;

    public DocumentReaderController() {
        // Logging stays off until prepareCore applies params.log.
        logger.flag = false;
        // Static capture state is cleared so a new controller does not pick up portraits or a
        // session listener left by an earlier one.
        clearStaticState();
    }

    /**
     * Creates the controller lazily in the shared ReaderState, so every caller gets the same one
     * until apiState is cleared.
     */
    public static DocumentReaderController getInstance() {
        ReaderState state = DocReaderHolder.state;
        if (state.apiState == null) {
            state.apiState = new DocumentReaderController();
        }
        return state.apiState;
    }

    // --- Static helpers ---
    public static void clearStaticState() {
        DocumentReaderRequestBuilder.livePortrait = null;
        DocumentReaderRequestBuilder.extPortrait = null;
        DocumentReaderRequestBuilder.rawImageBytes = null;
        CaptureConfig.sessionListener = null;
    }

    public static String getLocalizedString(Context context, Localizer localizer, int id) {
        return LocalizedStrings.getString(context, localizer, id);
    }

    /**
     * True only when checkPath holds for all five files under path, checked in order and stopping
     * at the first false; for path "/d" the first check is "/d/temp/db.dat" and the last is
     * "/d/resource.dat".
     */
    public static boolean isDatabaseAvailable(String path) {
        return BitmapEncoder.checkPath(path + "/temp/db.dat")
                && BitmapEncoder.checkPath(path + "/temp/db.dat_unfinished")
                && BitmapEncoder.checkPath(path + "/update/db.dat")
                && BitmapEncoder.checkPath(path + "/db.dat")
                && BitmapEncoder.checkPath(path + "/resource.dat");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // True when the string holds only whitespace code points.
    private static boolean isBlank(String value) {
        // The loop steps by Character.charCount, so a surrogate pair is tested as one code point;
        // an empty string returns true, " \t" returns true and " a" returns false.
        int length = value.length();
        int codePoint;
        for (int index = 0; index < length; index += Character.charCount(codePoint)) {
            codePoint = value.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }

    // --- Instance methods ---

    public final void startNewPage() {
        if (!isInitialized()) {
            logger.logInfo("Start new page failed: DocumentReader not init");
        } else {
            ScenarioParams params = this.processParams;
            ProcessingEngine engine = this.engine;
            JSONObject json = new JSONObject();
            JsonUtils.putJson(json, "processParam", params.toJson());
            engine.process(12106, null, json.toString());
        }
    }

    /**
     * With backend processing configured and a runnable given, the runnable runs at once and no
     * core session is opened. Otherwise the reader must be initialized, or the runnable runs only
     * when a capture session listener exists (online mode). Next, a new session id and cleared
     * results are set under lock, and the request is sent to the core, whose reply goes through
     * CoreBridge to CallbackAdapter, which wraps the runnable.
     */
    public final void startNewSession(Runnable runnable) {
        if (runnable != null && this.processParams.backendProcessing != null) {
            runnable.run();
            return;
        }
        if (!isInitialized()) {
            logger.logInfo("Start new session failed: DocumentReader not init, check if online processing");
            ReadRequest tempActivity = CaptureConfig.sessionListener;
            ReadRequest listener = tempActivity != null ? tempActivity : null;
            if (CaptureConfig.hasSessionListener() && listener != null) {
                logger.logInfo("Do not start new session, but execute online processing");
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            return;
        }
        synchronized (this.lock) {
            this.sessionId = UUID.randomUUID();
            if (this.results != null) {
                this.results.clearCollections();
            } else {
                this.results = new DocumentData();
            }
            if (CaptureConfig.isPreviewTorchEnabled()) {
                this.sessionId.toString();
            }
            this.logger.logInfo("Start new session, results cleared");
        }
        ProcessingEngine engine = this.engine;
        ScenarioParams params = this.processParams;
        CallbackAdapter callback = new CallbackAdapter(this, runnable, 0);
        getInstance().logger.logInfo("startNewSession");
        // The results are already cleared at this point; a busy engine gets no command, and the
        // runnable is not run.
        if (engine.busy) {
            getInstance().logger.logInfo("Already in process");
            return;
        }
        JSONObject inputJson = new JSONObject();
        JsonUtils.putJson(inputJson, "processParam", params.toJson());
        JsonUtils.put(inputJson, "tag", getInstance().tag);
        JsonUtils.put(inputJson, "tenant", getInstance().tenant);
        JsonUtils.put(inputJson, "env", getInstance().env);
        String deviceTag = null;
        // The device model maps to a fixed deviceName: "WP7" gives "7310", "WP35" or "WP62" give
        // "7320", and any other model leaves deviceTag null.
        String model = DeviceModelUtil.getModel();
        switch (model) {
            case "WP7":
                deviceTag = "7310";
                break;
            case "WP35":
            case "WP62":
                deviceTag = "7320";
                break;
            default:
                break;
        }
        JsonUtils.put(inputJson, "deviceName", deviceTag);
        engine.runCommand(false, new CoreBridge(callback, 3), new RequestSender(engine, inputJson, 1));
    }

    /**
     * Starts RFID reading in RfidActivity with NfcSettings.INSTANCE as the callback. rfidStarted
     * makes canStartSession refuse a second start. The transceiver handlers are set before the
     * activity launches so the activity finds them. Any exception is reported with code 4 and
     * followed by resetSession.
     */
    public final void startRfidReading(Activity activity, HologramAnimator scenarioAdapter) {
        RfidPropertyKey rfidCallback = NfcSettings.INSTANCE;
        RfidParams rfidConfig = new RfidParams();
        rfidConfig.tagTimeout = -1f;

        boolean canStart = RequestGuard.canStartSession(activity, rfidCallback, this.rfidStarted, true, null);
        if (canStart) {
            canStart = RequestGuard.checkRfidReady(rfidCallback);
        }
        if (canStart) {
            try {
                this.currentCallback = rfidCallback;
                // Passing false means the log file, when debug logs are on, is named
                // android_log.txt, not timestamped.
                setupLogHandler(false);
                UniversalDataTransceiver dataTransceiver = DocReaderHolder.getUniversalDataTransceiver();
                dataTransceiver.scenarioHandler = scenarioAdapter;
                dataTransceiver.sessionHandler = rfidCallback;
                Intent rfidActivity = new Intent(activity, RfidActivity.class);
                rfidActivity.putExtra("rfidConfig", rfidConfig);
                activity.startActivity(rfidActivity);
                this.rfidStarted = true;
            } catch (Exception e) {
                this.logger.logInfoException(e);
                rfidCallback.onCompleted(4, null, new ErrorInfo(e));
                resetSession();
            }
        }
    }

    /**
     * Null inputs are only logged and no callback runs. A retrieval type missing from the document
     * list is reported with code 4 and error 400. Otherwise the mDL screen opens with both the
     * property and the list, so it gets the RetrievalOnly extra.
     */
    public final void startRetrievalData(ResultCallback resultCallback, Activity activity, RetrieveDataProperty requestProperty, DocumentList documentList) {
        boolean inputsNull = RequestGuard.rejectNullArgs(resultCallback, activity, documentList, requestProperty);
        if (inputsNull) {
            logger.logError("startRetrievalData InputCheck failed");
        } else if (documentList.findByType(requestProperty.deviceRetrieval) == null) {
            resultCallback.onCompleted(4, null, new ErrorInfo(400, "DataRetrievalType not supported"));
        } else {
            startMdlActivity(resultCallback, activity, requestProperty, documentList);
        }
    }

    /** The scanner screen is done with the camera, so a crop session may start after it. */
    public final void onCaptureFinished(Activity activity) {
        this.cameraActive = false;
    }

    /**
     * Callbacks are cleared first so a later notifyResultCallback finds none. The log-file close
     * here does the same as the block in setupLogHandler.
     */
    public final void resetSession() {
        this.currentCallback = null;
        this.resultListener = null;
        this.backendSession = null;
        UniversalDataTransceiver dataTransceiver = DocReaderHolder.getUniversalDataTransceiver();
        if (dataTransceiver != null) {
            dataTransceiver.scenarioHandler = null;
            dataTransceiver.nfcTag = null;
            dataTransceiver.sessionHandler = null;
        }
        this.cameraActive = false;
        this.rfidStarted = false;
        ReaderAdapter adapter = this.logger;
        adapter.logInfo("closeLogHandler");
        FileHandler handler = this.logFileHandler;
        if (handler != null) {
            adapter.target = null;
            Logger2.instance.delegate = null;
            handler.close();
            this.logFile = null;
        }
        // The earlier handler is restored only when the current default is a CrashHandler with a
        // saved previousHandler; with a null previousHandler, the CrashHandler stays installed.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler instanceof CrashHandler) {
            CrashHandler crashHandler = (CrashHandler) defaultHandler;
            if (crashHandler.previousHandler != null) {
                Thread.UncaughtExceptionHandler previous = crashHandler.previousHandler;
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
        }
    }

    /**
     * Blocks the caller until the shared SyncFlagLock is no longer running. The wait sits in a
     * loop, so a wakeup while running is still true waits again, and an interrupt is only logged
     * before going on. A core that is already loaded reports success at once. Otherwise the paths
     * are set, the native core is loaded and the log flag is pushed to the engine. The database
     * task then runs on workExecutor. A failure while loading reports onPrepared(false, error) and
     * skips the database task.
     */
    public final void prepareCore(Context context, DeviceResponse runnable, ScenarioParams params, PreparationListener callback) {
        try {
            SyncFlagLock syncer = DocReaderHolder.utils;
            synchronized (syncer.lock) {
                while (syncer.running) {
                    syncer.lock.wait();
                }
            }
        } catch (InterruptedException e) {
            logger.logErrorException(e);
        }
        if (this.engine.core != null) {
            callback.onPrepared(true, null);
            return;
        }
        try {
            initApplicationPath(context);
            this.engine.core = DocReaderHolder.getNativeCore();
            // A null log flag is treated as false for both the engine and this logger.
            Boolean logEnabled = params.log;
            if (logEnabled != null) {
                boolean flag = logEnabled;
                ProcessingEngine engine = this.engine;
                engine.executor.execute(new CoreTask(engine, flag, 4));
                this.logger.flag = flag;
            } else {
                ProcessingEngine engine = this.engine;
                engine.executor.execute(new CoreTask(engine, false, 4));
                this.logger.flag = false;
            }
        } catch (Exception e2) {
            this.logger.logInfoException(e2);
            callback.onPrepared(false, new ErrorInfo(e2));
            return;
        }
        Runnable dbTask = new DatabaseTask(this, context, runnable, callback, 2);
        this.workExecutor.execute(dbTask);
    }

    /**
     * With backend processing on, the callback and runnable are wrapped in ErrorAwareCallback,
     * stored in backendCallback and passed to startBackendSession. Passing bl=true clears
     * backendSessionStarted so a fresh backend session opens, while false reuses an open one.
     * Without backend processing, the runnable runs at once on the caller's thread.
     */
    public final void checkStartBackendProcessing(Runnable runnable, ResultCallback callback, boolean bl) {
        this.logger.logInfo("checkStartBackendProcessing");
        if (this.processParams.backendProcessing != null) {
            if (bl) {
                this.backendSessionStarted = false;
            }
            BackendCallback adapter = new ErrorAwareCallback(this, callback, runnable);
            startBackendSession(this.backendCallback = adapter);
        } else {
            runnable.run();
        }
    }

    /**
     * Scans an engagement QR code with the Barcode scenario. cameraId -1 skips the FullAuth
     * front-camera check in startCameraProcessing, and CallbackAdapter2 passes the result on to
     * both resultListener and callback.
     */
    public final void engageDeviceByQr(Activity activity, ResultCallback callback, ScanErrorListener resultListener) {
        boolean inputsNull = RequestGuard.rejectNullArgsAsync(resultListener, activity);
        if (!inputsNull) {
            logger.logInfo("EngageDevice by QR");
            ScanRequest request = new ScanRequest("Barcode", -1, null, null, null);
            callback = new CallbackAdapter2(this, resultListener, callback, 2);
            boolean flag = this.processParams.isManualCropNeeded();
            startCameraProcessing(activity, request, flag, callback, true);
        }
    }

    /**
     * Runs the NFC engagement after a backend session when backend processing is on; bl=false
     * keeps an open backend session, and CoreBridge reports errors to resultListener.
     */
    public final void engageDeviceNfc(IUniversalNfcTag target, ScanErrorListener resultListener) {
        boolean inputsNull = RequestGuard.rejectNullArgsAsync(resultListener, target);
        if (inputsNull) {
            logger.logError("engageDeviceNFC InputCheck failed");
        } else {
            Runnable sessionAction = new NfcTagRunnable(this, target, resultListener, 1);
            checkStartBackendProcessing(sessionAction, new CoreBridge(resultListener, 6), false);
        }
    }

    public final void finishActivity(Context context) {
        Intent intent = new Intent("finishActivity");
        // setPackage limits the "finishActivity" broadcast to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        resetSession();
    }

    /**
     * Each path is set only when null, so later calls keep the first values even with another
     * context. If getExternalFilesDir returns null, new File(null, "ReaderData") gives the
     * relative path "ReaderData".
     */
    public final void initApplicationPath(Context context) {
        logger.logInfo("initApplicationPath");

        if (this.externalPath == null) {
            this.externalPath = new File(context.getExternalFilesDir(null), "ReaderData").getPath();
        }
        if (this.internalPath == null) {
            this.internalPath = new File(context.getFilesDir(), "ReaderData").getPath();
        }
        if (this.videoPath == null) {
            this.videoPath = new File(context.getFilesDir(), "ProcessingVideo").getPath();
        }
    }

    /**
     * A busy engine is refused with error 25, and an initialized reader with error 500. Otherwise
     * the callback is stored. Only the first pending call queues RecognitionTask, which runs the
     * DatabaseTask afterInit; a repeat call before init ends replaces initCallback and queues
     * nothing more.
     */
    public final void initialize(Context context, DeviceResponse runnable, ScenarioParams params, ResultListener callback) {
        ReaderAdapter adapter = this.logger;
        if (this.engine.busy) {
            adapter.logInfo("===IDocumentReaderInitCompletion is in process===");
            callback.onInitCompleted(false, new ErrorInfo(25, "Document Reader is already in process"));
        } else if (isInitialized()) {
            adapter.logInfo("===Document Reader initialized already===");
            callback.onInitCompleted(false, new ErrorInfo(500, "Document Reader initialized already"));
        } else {
            adapter.logInfo("===Document Reader init started===");
            boolean flag = this.initCallback != null;
            this.initCallback = callback;
            if (!flag) {
                Runnable afterInit = new DatabaseTask(this, context, runnable, params, 6);
                adapter.logInfo("prepareInitialization");
                Runnable initTask = new RecognitionTask(this, context, afterInit, 0);
                this.workExecutor.execute(initTask);
            }
        }
    }

    public final boolean isOnlineProcessingAvailable() {
        // Online processing needs all three: a valid license, a ready frame processor and a
        // connected session sender.
        return this.licenseState.status && DocReaderHolder.getFrameProcessor().ready && DocReaderHolder.getSessionSender().connected;
    }

    public final boolean isInitialized() {
        // prepareCore alone loads the core, so the license status must also be true before calls
        // such as startNewSession proceed.
        return this.engine.core != null && this.licenseState.status;
    }

    /** RFID read by the connected BLE reader's own chip reader, which needs no NFC on this device. */
    public final boolean isRfidByBleReader() {
        return DocReaderHolder.getSessionSender().connected;
    }

    /**
     * Codes 3 and 6 reset the session before the callback runs. The callback is passed in, so the
     * reset cannot lose it; other codes leave the session open.
     */
    public final void notifyCompletion(int code, ResultCallback callback, ErrorInfo errorInfo, DocumentData results) {
        if (code == 3 || code == 6) {
            resetSession();
        }
        if (callback != null) {
            callback.onCompleted(code, results, errorInfo);
        }
    }

    public final void notifyResultCallback(int code, ErrorInfo errorInfo) {
        // results and currentCallback are read before the reset because resetSession sets
        // currentCallback to null; results itself is not cleared by the reset.
        DocumentData results = this.results;
        ResultCallback callback = this.currentCallback;
        if (code == 3 || code == 6) {
            resetSession();
        }
        if (callback != null) {
            callback.onCompleted(code, results, errorInfo);
        }
    }

    /**
     * Delivers the result that was captured before the reset, then finishes the activity and
     * clears the static capture state after the callback has run.
     */
    public final void finishWithResult(Activity activity, int code, ErrorInfo errorInfo) {
        DocumentData results = this.results;
        ResultCallback callback = this.currentCallback;
        resetSession();
        if (code == 3 || code == 6) {
            resetSession();
        }
        if (callback != null) {
            callback.onCompleted(code, results, errorInfo);
        }
        activity.finish();
        clearStaticState();
    }

    /**
     * Reports error 25 with code 4 through the callback when the engine is busy, so callers only
     * need to check the boolean.
     */
    public final boolean isReadyForRecognition(ResultCallback resultCallback) {
        if (this.engine.busy) {
            resultCallback.onCompleted(4, null, new ErrorInfo(25, "Recognition already in process"));
            return false;
        }
        return true;
    }

    /**
     * The transceiver handlers and tag are set even when the engine is busy. In that case no read
     * starts and no callback runs. stopRequested is cleared just before the read so an earlier
     * stop does not end it.
     */
    public final void startNfcReading(IUniversalNfcTag rfidTag, ResultDispatcher rfidCallback, HologramAnimator scenarioAdapter) {
        boolean isReadyForProcessing = RequestGuard.checkRfidReady(rfidCallback, rfidTag);
        if (isReadyForProcessing) {
            UniversalDataTransceiver dataTransceiver = DocReaderHolder.getUniversalDataTransceiver();
            if (dataTransceiver != null) {
                dataTransceiver.sessionHandler = rfidCallback;
                dataTransceiver.scenarioHandler = scenarioAdapter;
                dataTransceiver.nfcTag = rfidTag;
            }
            ProcessingEngine engine = this.engine;
            if (!engine.busy) {
                DocReaderHolder.getSessionSender().stopRequested = false;
                ResultCallback resultAction = new CallbackAdapter2(this, rfidCallback, dataTransceiver, 0);
                getInstance().logger.logInfo("Processing read rfid started");
                engine.executor.execute(new RecognitionTask(engine, rfidTag, resultAction, 8));
            }
        }
    }

    /**
     * Without a capture session listener, the bitmap goes to engine command 12104. With one, a
     * session is rebuilt with the listener's state and AnalysisRunnable runs on workExecutor. Code
     * 7 with no results is then reported right away, before the analysis has run.
     */
    public final void recognizeBitmapOnline(Bitmap bitmap, ProcessingSession sessionInfo, ResultCallback callback) {
        ReadRequest listener = CaptureConfig.sessionListener;
        if (listener == null) {
            listener = null;
        }
        if (!CaptureConfig.hasSessionListener() || listener == null) {
            this.engine.sendImage(12104, bitmap, sessionInfo, callback);
        } else {
            Bitmap[] bitmapArray = {bitmap};
            ProcessingSession processingSession = new ProcessingSession(sessionInfo.imageInput, listener.state, sessionInfo.options);
            ReaderConfig config = this.externalDeviceApi;
            ReaderState state = DocReaderHolder.state;
            ApiClient apiClient = new ApiClient(listener);
            ApiClient clonedClient = new ApiClient(apiClient);
            Runnable analysisTask = new AnalysisRunnable(this, bitmapArray, listener, processingSession, config, callback, clonedClient, 0);
            this.workExecutor.execute(analysisTask);
            callback.onCompleted(7, null, null);
        }
    }

    /**
     * Processing runs as a DatabaseTask handed to startNewSession. It runs at once when backend
     * processing is on or the reader is in online-only mode; otherwise it runs after the core
     * session starts.
     */
    public final void recognizeImage(Bitmap image, ProcessingSession sessionInfo, ResultCallback callback) {
        ReadRequest listener = CaptureConfig.sessionListener;
        boolean validInputs = RequestGuard.checkInitAndInput(callback, false, listener == null ? null : listener, image, sessionInfo);
        if (validInputs && this.isReadyForRecognition(callback)) {
            Runnable processAction = new DatabaseTask(this, image, sessionInfo, callback, 5);
            this.startNewSession(processAction);
        }
    }

    /** Recognises what the params hold (RecognitionTask's default mode) on the work queue. */
    public final void recognize(RecognizeParams params, ResultCallback callback) {
        this.workExecutor.execute(new RecognitionTask(this, params, callback, 11));
    }

    /**
     * The tag is connected, and its transceive timeout is raised to at least 15000: a timeout of
     * 5000 becomes 15000, and 20000 stays 20000. The retrieval itself then runs on the core's
     * queue with the given property.
     */
    public final void startRetrievalNfc(RequestBuilder bleRequest, IUniversalNfcTag rfidTag,
                                        RetrieveDataProperty requestProperty, ResultCallback callback) {
        UniversalDataTransceiver dataTransceiver = DocReaderHolder.getUniversalDataTransceiver();
        dataTransceiver.bleMdlDevice = bleRequest;
        // The flags are cleared so a stop, cancel or stalled BLE link from an earlier retrieval
        // does not end this one.
        DocReaderHolder.getSessionSender().stopRequested = false;
        DocReaderHolder.getSessionSender().cancelRequested = false;
        DocReaderHolder.getSessionSender().bleStalled = false;

        if (rfidTag != null) {
            dataTransceiver.nfcTag = rfidTag;
            rfidTag.connect();
            if (rfidTag.getTransceiveTimeout() < 15000) {
                rfidTag.setTransceiveTimeout(15000);
            }
        }
        ProcessingEngine engine = this.engine;
        getInstance().logger.logInfo("RetrievalData start");
        engine.executor.execute(new RecognitionTask(engine, requestProperty, callback, 9));
    }

    /**
     * Connects over BLE to the server-mode UUID of the document list's BLE entry. Each missing
     * piece is reported with code 4: the BLE API gives error 600, while a missing entry or UUID
     * gives error 900. ConnectionResultListener gets the outcome either from the wrapper's
     * callback or from the timeout runnable.
     */
    public final void startRetrievalBle(Context context, DocumentList documentList, RetrieveDataProperty requestProperty, ResultCallback resultCallback) {
        boolean inputsNull = RequestGuard.rejectNullArgs(resultCallback, context, documentList, requestProperty);
        if (inputsNull) {
            logger.logError("retrievalDataBle InputCheck failed");
        } else {
            boolean bleAvailable = ReaderConfig.isRegulaBleAvailable();
            if (!bleAvailable) {
                resultCallback.onCompleted(4, null, new ErrorInfo(600,
                        "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device."));
            } else {
                SessionInfo mdlInfo = documentList.findByType(RetrievalMode.BLE);
                if (mdlInfo == null) {
                    resultCallback.onCompleted(4, null, new ErrorInfo(900, "DeviceRetrievalBLE is empty"));
                } else {
                    String serverModeUUID = mdlInfo.getServerModeUuid();
                    if (serverModeUUID == null) {
                        resultCallback.onCompleted(4, null, new ErrorInfo(900, "ServerModeUUID is empty"));
                    } else {
                        // The application context is passed to BLEWrapper so the wrapper does not
                        // keep the caller's context.
                        context = context.getApplicationContext();
                        RequestBuilder bluetoothManager = new RequestBuilder();
                        bluetoothManager.bleWrapper = null;
                        bluetoothManager.latch = new CountDownLatch(1);
                        bluetoothManager.serverUuid = serverModeUUID;
                        BLEWrapper bleWrapper = new BLEWrapper(context);
                        bluetoothManager.bleWrapper = bleWrapper;
                        bleWrapper.setChangeMTU(true);
                        bleWrapper.initializeBleManager();
                        ConnectionResultListener connectionCallback = new ConnectionResultListener(
                                this, resultCallback, bluetoothManager, requestProperty);
                        BLEWrapper bleWrapper2 = bluetoothManager.bleWrapper;
                        if (bleWrapper2 == null) {
                            getInstance().logger.logInfo("BLEWrapper is NULL");
                            connectionCallback.accept(Boolean.FALSE);
                        } else {
                            ReaderAdapter adapter = getInstance().logger;
                            String serverUuid = bluetoothManager.serverUuid;
                            adapter.logInfo("Connect to " + serverUuid);
                            // new Handler() binds to the calling thread's Looper, so this method
                            // must run on a thread that has one. The timeout fires after 10000 ms
                            // if the connection has not finished.
                            Handler handler = new Handler();
                            Runnable timeoutRunnable = new TimeoutRunnable(bluetoothManager, connectionCallback, 22);
                            handler.postDelayed(timeoutRunnable, 10000L);
                            ConnectionCallbackAdapter adapter2 = new ConnectionCallbackAdapter(handler, connectionCallback, 0);
                            bleWrapper2.addCallback(adapter2);
                            bleWrapper2.connectUUID(serverUuid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any open log handler is always closed first, and a new one opens only when debugSaveLogs is
     * true. With includeTimestamp, the file is externalPath/tmp/android_log_ plus the time in
     * yyyy-MM-dd_HH-mm-ss form and .txt. Otherwise it is android_log.txt in the results cache
     * path, or in the tmp folder when that path is null or blank. A logFile that was set while no
     * handler was open is reused.
     */
    public final void setupLogHandler(boolean includeTimestamp) {
        ReaderAdapter adapter = this.logger;
        adapter.logInfo("setLogHandler");
        {
            ReaderAdapter adapter2 = this.logger;
            adapter2.logInfo("closeLogHandler");
            FileHandler fileHandler = this.logFileHandler;
            if (fileHandler != null) {
                adapter2.target = null;
                Logger2.instance.delegate = null;
                fileHandler.close();
                this.logFile = null;
            }
        }
        Boolean debugSaveLogs = this.processParams.debugSaveLogs;
        if (debugSaveLogs != null && debugSaveLogs) {
            if (this.logFile == null) {
                File logDir = new File(new StringBuilder().append(this.externalPath).append("/tmp").toString());
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                if (includeTimestamp) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                    StringBuilder logName = new StringBuilder().append("android_log_")
                            .append(dateFormat.format(new Date(System.currentTimeMillis())))
                            .append(".txt");
                    this.logFile = new File(logDir, logName.toString());
                } else {
                    DocumentData results = this.results;
                    String folderPath = null;
                    if (results != null) {
                        RetrieveDataProperty property = results.cache;
                        if (property != null) {
                            folderPath = (String) property.path;
                        }
                    }
                    if (folderPath == null || isBlank(folderPath)) {
                        folderPath = logDir.getPath();
                    }
                    this.logFile = new File(folderPath, "android_log.txt");
                }
            }

            try {
                CrashHandler crashHandler = new CrashHandler();
                // The earlier handler is kept so resetSession can restore it; if the FileHandler
                // below throws, the crash handler stays installed.
                crashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(crashHandler);
                Logger rootLogger = LogManager.getLogManager().getLogger("");
                // The size limit is 15728640 bytes, which is 15 × 1024 × 1024. The file count is
                // 1, and append is true, so an existing file is added to.
                this.logFileHandler = new FileHandler(this.logFile.getAbsolutePath(), 15728640, 1, true);
                this.logFileHandler.setFormatter(new LogFormatter());
                // Attaching to the root logger sends every java.util.logging record in the process
                // to this file.
                rootLogger.addHandler(this.logFileHandler);
                adapter.target = rootLogger;
                adapter.flag = false;
                Logger2.instance.delegate = adapter;
            } catch (IOException e) {
                Logger2.logException(e);
            }
            adapter.logInfo("setLogHandler done");
        }
    }

    /**
     * Opens the capture screen for scanRequest's scenario. Null inputs, a refused start, or a
     * front camera under FullAuth return after clearing static state. A session or a timestamped
     * log file is prepared unless manualCrop is set. Portraits are then stored statically for the
     * capture screen, and CameraPermissionsActivity starts with the target activity's class name.
     */
    public final void startCameraProcessing(Activity activity, ScanRequest scanRequest, boolean manualCrop, ResultCallback callback, boolean useNewCamera) {
        boolean inputsNull = RequestGuard.rejectNullArgs(callback, scanRequest, activity);
        if (inputsNull) {
            clearStaticState();
            return;
        }
        ScenarioParams params = this.processParams;
        String scenario = scanRequest.scenario;
        // A null scenario becomes "" so resolveScanParams always receives a string.
        params.scenario = scenario != null ? scenario : "";
        clearStaticState();
        ReadRequest sessionListener = scanRequest.readRequest;
        CaptureConfig.sessionListener = sessionListener;
        boolean canStart = RequestGuard.canStartSession(activity, callback, this.cameraActive, false, sessionListener);
        if (!canStart) {
            clearStaticState();
            return;
        }

        ReadRequest listener = CaptureConfig.sessionListener;
        ReadRequest req = listener == null ? null : listener;
        ScanParams scanParams = ProcessingUtil.resolveScanParams(getInstance().processParams.scenario, req);
        int scanHeight = CaptureConfig.resolveHeight(scanParams);
        int scanWidth = CaptureConfig.resolveWidth(scanParams);
        int scanType = CaptureConfig.chooseCaptureMode(scanHeight, scanWidth);
        int cameraId = scanRequest.cameraId;

        // Only an explicit camera under FullAuth is checked. A front-facing camera there is
        // refused with error 40; with capture mode 2 the facing comes from CameraManager.
        if (cameraId != -1 && scanParams.name.equals("FullAuth")) {
            CameraFacing facing;
            if (scanType == 2) {
                // Without a CameraManager, the default facing for the ID is used.
                CameraManager cameraManager = (CameraManager) activity.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
                facing = cameraManager != null
                        ? CameraHelper.getFacing(cameraId, cameraManager)
                        : CameraHelper.getDefaultFacing(cameraId);
            } else {
                facing = CameraHelper.getDefaultFacing(cameraId);
            }
            if (facing == CameraFacing.FRONT) {
                clearStaticState();
                callback.onCompleted(4, null, new ErrorInfo(40));
                return;
            }
        }

        try {
            this.currentCallback = callback;
            if (!manualCrop) {
                this.backendSessionStarted = false;
                // The mode is externalDeviceApi.scanMode only for custom capture, otherwise 2.
                // A session starts here only when the mode is not 2 and backend processing is off
                // or a session listener is set. Otherwise only the timestamped log handler opens.
                if ((scanParams.captureButton ? getInstance().externalDeviceApi.scanMode : 2) != 2
                        && (this.processParams.backendProcessing == null || CaptureConfig.hasSessionListener())) {
                    this.backendSessionStarted = false;
                    this.startNewSession(null);
                } else {
                    this.setupLogHandler(true);
                }
            }
            DocumentReaderRequestBuilder.livePortrait = scanRequest.livePortrait;
            DocumentReaderRequestBuilder.extPortrait = scanRequest.extPortrait;
            Intent intent = new Intent(activity, CameraPermissionsActivity.class);
            intent.putExtra("cameraID", cameraId);
            intent.putExtra("new_ui", useNewCamera);
            intent.putExtra("camActivityType", CaptureActivity3.class.getName());
            activity.startActivity(intent);
            // Set only after startActivity returns, so an exception leaves the flag false and
            // resetSession runs.
            this.cameraActive = true;
        } catch (Exception e) {
            this.logger.logInfoException(e);
            clearStaticState();
            callback.onCompleted(4, null, new ErrorInfo(e));
            this.resetSession();
        }
    }

    /**
     * If the reader is not initialized, the failure is only logged and the callback is never
     * called. An already started session answers onStarted(null). Otherwise the results are
     * cleared under a new session id. A busy engine then answers error 26; if not, the core opens
     * the backend session and reaches the callback through a WeakReference. A null callback clears
     * the results but sends nothing to the core.
     */
    public final void startBackendSession(BackendCallback backendCallback) {
        this.logger.logInfo("startBackendSession isBackendSessionStarted " + this.backendSessionStarted);
        if (!this.isInitialized()) {
            this.logger.logInfo("Start new session failed: DocumentReader not init");
        } else if (this.backendSessionStarted) {
            if (backendCallback != null) {
                backendCallback.onStarted(null);
            }
        } else {
            synchronized (this.lock) {
                this.sessionId = UUID.randomUUID();
                if (this.results != null) {
                    this.results.clearCollections();
                } else {
                    this.results = new DocumentData();
                }
                this.sessionId.toString();
                this.logger.logInfo("Start new backend session, results cleared");
            }
            this.backendSessionStarted = false;
            ProcessingEngine engine = this.engine;
            ScenarioParams scenarioParams = this.processParams;
            if (backendCallback != null) {
                getInstance().logger.logInfo("startBackendSession");
                if (engine.busy) {
                    getInstance().logger.logInfo("Already in process");
                    backendCallback.onStarted(new ErrorInfo(26, "Core is already in process"));
                } else {
                    WeakReference nativeCallback = new WeakReference<>(backendCallback);
                    engine.executor.execute(new RecognitionTask(engine, scenarioParams, nativeCallback, 6));
                }
            }
        }
    }

    /**
     * A null requestProperty opens the screen with EngageOnly. A property together with a list
     * adds RetrievalOnly and hands the list to the session sender, and the property is always
     * stored there. A null resultCallback keeps the current callback. The log handler opens before
     * the activity starts so its first records are kept.
     */
    public final void startMdlActivity(ResultCallback resultCallback, Activity activity, RetrieveDataProperty requestProperty, DocumentList documentList) {
        this.logger.logInfo("startMdlActivity");
        Intent intent = new Intent(activity, MdlReadActivity.class);
        if (requestProperty == null) {
            intent.putExtra("EngageOnly", true);
        } else {
            if (documentList != null) {
                intent.putExtra("RetrievalOnly", true);
                DocReaderHolder.getSessionSender().documentList = documentList;
            }
            DocReaderHolder.getSessionSender().retrieveRequest = requestProperty;
        }
        if (resultCallback != null) {
            this.currentCallback = resultCallback;
        }
        setupLogHandler(false);
        activity.startActivity(intent);
    }

    /**
     * Deinitialises the reader on the core's queue: the core releases its data (12107), the
     * reader's queues stop, so the next getInstance makes a new reader, then done runs.
     */
    public final void deinitializeReader(Runnable done) {
        logger.logInfo("deinitializeReader");
        // Marking the engine busy at once makes initialize and the recognition calls refuse while
        // teardown is queued.
        engine.busy = true;
        engine.executor.execute(new ProgressTask(engine, (Callback) () -> {
            new ReaderTaskRunnable(this, 1).run();
            DocReaderHolder.state.docReaderExecutor = null;
            DocReaderHolder.state.coreExecutor = null;
            DocReaderHolder.state.apiState = null;
            done.run();
            return null;
        }, 8));
    }

    /** Hands the certificates to the loaded core on its queue. */
    public final void addPKDCertificates(ArrayList certificates) {
        logger.logInfo("addPKDCertificates");
        engine.executor.execute(new ProgressTask(engine, certificates, 13));
    }

    /** Clears the loaded core's certificates on its queue. */
    public final void clearPKDCertificates() {
        logger.logInfo("clearPKDCertificates");
        engine.executor.execute(new ReaderTaskRunnable(engine, 4));
    }
}
