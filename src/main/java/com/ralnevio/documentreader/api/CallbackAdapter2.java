/*
 * Adapts several callback interfaces onto one object whose three untyped fields are cast
 * differently depending on kind. In onCompleted, kind 0 moves the log file into the result's cache
 * path, forwards the result to a ResultDispatcher and clears a transceiver's handlers. Kind 2
 * starts QR engagement once the scanner reports success, or passes on a few failure codes. Other
 * kinds may start a background dispatch and then forward the result to CaptureCallbacks.
 * onPrepared checks the native preparation result and the device response before queueing an
 * InitTask. process() sends an image to the ProcessingEngine, as raw bytes for kind 4 and as
 * Base64 otherwise.
 */
package com.ralnevio.documentreader.api;

import app.config.binding.ResultListener;
import app.liveness.DocumentData;
import app.task.DispatchRunnable;
import app.util.AuthUtils;
import app.util.DocumentReaderRequestBuilder;
import app.util.ResultDispatcher;
import model.BleDeviceResponse;
import model.ByteDeviceResponse;
import model.DeviceResponse;
import model.ReaderConfig;
import model.ScenarioParams;

import android.content.Context;
import android.util.Base64;

import com.ralnevio.common.ble.BLEWrapper;

import java.io.File;

public final class CallbackAdapter2 implements callbacks.ResultCallback, PreparationListener, Callback {
    /**
     * Selects the branch in every method. The casts of owner, payload and extra depend on it, so a
     * kind that does not match the stored objects fails with a ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public CallbackAdapter2(Object outer, Object delegate, Object context, int type) {
        this.kind = type;
        this.owner = outer;
        this.payload = delegate;
        this.extra = context;
    }

    @Override
    public void onCompleted(int status, DocumentData data, errors.ErrorInfo error) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                DocumentReaderController outer = (DocumentReaderController) this.owner;
                File file = outer.logFile;
                // The log is moved only when it exists; the boolean returned by renameTo is not
                // checked.
                if (file != null && file.exists()) {
                    outer.logFile.renameTo(new File(display.DisplayInfo.concat(new StringBuilder(),
                            (String) data.cache.path, "/android_log.txt")));
                }
                ((ResultDispatcher) this.payload).dispatch(status, data, error);
                UniversalDataTransceiver universalDataTransceiver = (UniversalDataTransceiver) this.extra;
                // extra may be null for kind 0; the result has already been dispatched before this
                // check.
                if (universalDataTransceiver == null) {
                    return;
                }
                // Drops the transceiver's tag and both handlers once the session has completed.
                universalDataTransceiver.nfcTag = null;
                universalDataTransceiver.scenarioHandler = null;
                universalDataTransceiver.sessionHandler = null;
                return;
            }
            default:
                // The background dispatch needs both the AuthUtils flag and non-null data, because
                // it reads data.cache.path. CaptureCallbacks is notified either way, even when
                // data is null.
                if (AuthUtils.isEnabledByAnyFlag() && data != null) {
                    String resultBundle = (String) data.cache.path;
                    // In this kind, owner holds the raw bytes and payload the frame size; the work
                    // runs on a new thread.
                    new Thread(new DispatchRunnable(
                            (byte[]) this.owner, (session.FrameSize) this.payload,
                            resultBundle, 17)).start();
                }
                ((CaptureCallbacks) this.extra).onCompleted(status, data, error);
                return;
            case 2: {
                DocumentReaderController outer = (DocumentReaderController) this.owner;
                outer.logger.logInfo("EngageDevice -> startScanner onCompleted: " + status);
                // A non-zero status ends here. Only statuses 3, 4 and 6 reach the caller's
                // callback; any other failure is not reported.
                if (status != 0) {
                    if (status == 6 || status == 4 || status == 3) {
                        ((callbacks.ResultCallback) this.extra).onCompleted(status, data, error);
                        return;
                    }
                    return;
                }
                // On success the log handler is set up with false before engagement starts in QR
                // mode, using the controller's processing params and payload as the error
                // listener.
                outer.setupLogHandler(false);
                retrieval.EngagementMode scanType = retrieval.EngagementMode.QR;
                ScenarioParams scanParams = outer.processParams;
                ProcessingEngine engine = outer.engine;
                callbacks.ScanErrorListener scanErrorListener = (callbacks.ScanErrorListener) this.payload;
                engine.startEngagement(scanType, null, scanErrorListener, scanParams);
                return;
            }
        }
    }

    @Override
    public void onPrepared(boolean z, errors.ErrorInfo errorInfo) {
        DocumentReaderController documentReaderController = (DocumentReaderController) this.owner;
        app.reader.ReaderAdapter readerAdapter = documentReaderController.logger;
        readerAdapter.logInfo("completed prepareInitialization");
        ResultListener resultListener = documentReaderController.initCallback;
        // A null callback means there is nothing to report to, so the method returns silently.
        if (resultListener == null) {
            return;
        }
        // The callback is cleared before any report so that a second onPrepared finds null and
        // reports nothing. It is restored further down only when every check passes.
        documentReaderController.initCallback = null;
        if (errorInfo != null) {
            resultListener.onInitCompleted(false, new errors.ErrorInfo(0, "Cannot create native wrapper"));
            return;
        }
        if (!z) {
            resultListener.onInitCompleted(false, new errors.ErrorInfo(500, "Native wrapper is not ready"));
            return;
        }
        DeviceResponse deviceResponse = (DeviceResponse) this.payload;
        // A byte-based response must carry data; for example, a ByteDeviceResponse with null data
        // fails with code 400.
        if ((deviceResponse instanceof ByteDeviceResponse) &&
                ((ByteDeviceResponse) deviceResponse).data == null) {
            readerAdapter.logInfo("Result_License passed is null, exiting");
            resultListener.onInitCompleted(false, new errors.ErrorInfo(400, "License passed is null"));
            return;
        }
        if (deviceResponse instanceof BleDeviceResponse) {
            BLEWrapper bLEWrapper = ((BleDeviceResponse) deviceResponse).wrapper;
            // A BLE response needs a wrapper whose hardware id is non-zero; otherwise
            // initialisation fails with code 400.
            if (bLEWrapper == null || bLEWrapper.getHardwareId().longValue() == 0) {
                readerAdapter.logInfo("Failure to get hardwareID from bluetooth device");
                resultListener.onInitCompleted(false, new errors.ErrorInfo(400,
                        "Failure to get hardwareID from bluetooth device"));
                return;
            }
        }
        documentReaderController.initCallback = resultListener;
        core.CoreLoader appClientService = documentReaderController.engine.core;
        CoreBridge initListener = new CoreBridge(documentReaderController, 2);

        InitTask initTask = new InitTask((Context) this.extra, appClientService,
                (DeviceResponse) this.payload, initListener);
        // Initialisation runs on the controller's callbackExecutor, with extra used as the
        // Context.
        documentReaderController.callbackExecutor.execute(initTask);
    }

    @Override
    public String process() {
        // Kind 4 passes the raw bytes with the session's image input and code 12101. Every other
        // kind builds a request string around the Base64 image and calls process with code 12104.
        switch (this.kind) {
            case 4:
                return ((ProcessingEngine) this.owner).processBinary((byte[]) this.payload, ((session.ProcessingSession) this.extra).imageInput, 12101);
            default:
                ProcessingEngine processingEngine = (ProcessingEngine) this.owner;
                byte[] image = (byte[]) this.payload;
                // NO_WRAP keeps the Base64 output on a single line without inserted newlines.
                String encoded = Base64.encodeToString(image, Base64.NO_WRAP);
                session.ProcessingSession p = (session.ProcessingSession) this.extra;

                DocumentReaderController.getInstance().logger.logInfo("Process binary: Passing to CORE");
                long millis = System.currentTimeMillis();
                ReaderConfig external = DocumentReaderController.getInstance().externalDeviceApi;

                // The builder takes images as an array, so the encoded image is passed as a
                // one-element array.
                String[] strArr = encoded != null ? new String[]{encoded} : null;
                String inputParams = DocumentReaderRequestBuilder.buildRequestWithImages(p, external, null, strArr);
                DocumentReaderController.getInstance().logger.logInfo("Binary | InputParams: " + inputParams);
                String processedResults = processingEngine.process(12104, null, inputParams);
                // Elapsed time counts from just before the request was built until the engine
                // returned.
                String format = String.format("Process: Received from CORE in %1$d ms", (System.currentTimeMillis() - millis));
                DocumentReaderController.getInstance().logger.logInfo(format);
                return processedResults;
        }
    }
}
