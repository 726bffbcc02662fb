/*
 * Runs one of several completion behaviours, chosen by the kind code given to the constructor, and
 * casts target and payload to whatever that kind expects. Kind 0 runs an optional Runnable and
 * then calls setupLogHandler(false) on the controller. Kind 1 logs a bitmap recognition result,
 * may set the shared scenario, and posts a ProgressTask to the activity's main thread. Kind 3
 * stores chip results on the controller singleton, applies any pending RFID code and forwards a
 * status reduced to 0 or 4, while every other kind logs and forwards unchanged. storeFile and
 * process read target and payload as a capture activity with a file, or as an engine with a
 * session.
 */
package com.ralnevio.documentreader.api;

import callbacks.ResultCallback;
import errors.ErrorInfo;
import app.reader.RestorationBuffer;
import app.liveness.DocumentData;
import session.ProcessingSession;
import app.util.DocumentReaderRequestBuilder;
import app.util.FileUtils;

import java.io.File;

/**
 * The caller must pair kind with target and payload of the matching types, since each branch casts
 * them without checks and a mismatch throws ClassCastException.
 */
public final class CallbackAdapter implements ResultCallback, Callback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackAdapter(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onCompleted(int status, DocumentData result, ErrorInfo error) {
        // Case 2 shares the default branch, so any kind other than 0, 1 or 3 acts as a forwarding
        // adapter.
        switch (this.kind) {
            case 0:
                DocumentReaderController dr = (DocumentReaderController) this.target;
                Runnable callback = (Runnable) this.payload;
                if (callback != null) {
                    callback.run();
                }
                dr.setupLogHandler(false);
                return;
            case 1:
                CaptureActivity3 activity = (CaptureActivity3) this.target;
                String routeScenario = (String) this.payload;
                activity.getClass();
                DocumentReaderController.getInstance().logger.logInfo("Recognize bitmap result: action=" + status + " error=" + error);
                // The routed scenario replaces the current one only when a capture-button scenario
                // is configured; otherwise the params stay as they were.
                if (DocumentReaderController.getInstance().processParams.captureButtonScenario != null) {
                    DocumentReaderController.getInstance().processParams.scenario = routeScenario;
                }
                // Work continues on the activity's main thread through a ProgressTask created with
                // kind 7 and the received result.
                activity.runOnMain(new ProgressTask(activity, result, 7));
                return;
            case 2:
            default:
                DocumentReaderController dr2 = (DocumentReaderController) this.target;
                dr2.logger.logInfo("RetrievalData onCompleted " + status);
                ((ResultCallback) this.payload).onCompleted(status, result, error);
                return;
            case 3:
                RestorationBuffer buffer = (RestorationBuffer) this.target;
                // The chip's results become the controller's, which the RFID screen finishes with
                // (an empty one when none were parsed), as an mDL retrieval stores its own.
                DocumentReaderController.getInstance().results = result != null ? result : new DocumentData();
                RfidResult rfidResult = (RfidResult) buffer.rfidResult;
                // A pending RFID result overrides the code of the delivered result once
                if (rfidResult != null) {
                    int br = rfidResult.code;
                    if (result != null) {
                        DocumentReaderController.getInstance().logger.logInfo("Replaced rfidResult code from " + result.version + " to " + br);
                        result.version = br;
                    }
                    buffer.rfidResult = null;
                }
                // The status is reduced to 0 or 4: for example, version 1 with status 0 gives 0,
                // while version 2, or an incoming status 4, gives 4; a null result keeps 0 unless
                // the status is 4.
                int status2 = 0;
                if ((result != null && result.version != 1) || status == 4) {
                    status2 = 4;
                }
                ((CallbackAdapter2) this.payload).onCompleted(status2, result, error);
                return;
        }
    }

    /**
     * With camera id 4 and no pending file, the source is only kept as the activity's pending
     * file. In every other case the source is deleted, and the activity finishes only when its
     * scan result action is 0 or 6.
     */
    public void storeFile(int cameraId, ErrorInfo error) {
        CaptureActivity3 activity3 = (CaptureActivity3) this.target;
        File destination = activity3.pendingFile;
        File source = (File) this.payload;
        if (destination == null && cameraId == 4) {
            activity3.pendingFile = source;
            return;
        }
        FileUtils.deleteFile(source.getPath());
        int processed = activity3.scanState.resultAction;
        if (processed == 0 || processed == 6) {
            activity3.finishWithResult(processed, error);
        }
    }

    @Override // com.ralnevio.documentreader.api.Callback
    public String process() {
        ProcessingEngine engine = (ProcessingEngine) this.target;
        engine.getClass();
        DocumentReaderController.getInstance().logger.logInfo("Process binary DTC: Passing to CORE");
        // The timing covers both the request build and the engine call, so the logged milliseconds
        // include both steps.
        long startTime = System.currentTimeMillis();
        String input = DocumentReaderRequestBuilder.buildRequestWithImages((ProcessingSession) this.payload, DocumentReaderController.getInstance().externalDeviceApi, null, null);
        DocumentReaderController.getInstance().logger.logInfo("Binary | InputParams: " + input);
        // The built request goes to the engine with the fixed code 12104 and a null second
        // argument, and the engine's string reply is returned unchanged.
        String s = engine.process(12104, null, input);
        long endTime = System.currentTimeMillis();
        DocumentReaderController.getInstance().logger.logInfo(String.format("Process: Received from CORE in %1$d ms", Long.valueOf(endTime - startTime)));
        return s;
    }
}
