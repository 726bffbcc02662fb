/*
 * Runs one of several jobs, chosen by the integer mode fixed at construction, with target and
 * extra as untyped inputs that each branch casts to its own types. The jobs turn a batch of camera
 * frames into core image data and submit it for recognition, forward progress, results and errors
 * to listeners, send a video file with its metadata to the processing engine, tear the engine
 * down, load PKD certificates into the core, and perform an HTTP request whose answer is handed
 * back through MessageChannel. The mode must match the runtime types of target and extra, or the
 * casts in run throw ClassCastException. Modes 0 to 15 have their own branches, and every other
 * value, including the 16 set by the third constructor, takes the HTTP branch.
 */
package com.ralnevio.documentreader.api;

import app.config.binding.EventFactory;
import app.config.binding.PluginContext;
import app.config.binding.ResultListener;
import app.config.binding.RfidPropertyKey;
import callbacks.ResultCallback;
import listeners.BackendCallback;
import app.collections.MapBuilder;
import camera.pipeline.TaskDispatcher;
import download.Point2;
import errors.ErrorInfo;
import session.ProcessingSession;
import session.FrameSize;
import http.PostTask;
import app.liveness.DbInfo;
import app.liveness.DocumentData;
import app.liveness.Size2;
import core.CoreLoader;
import app.ble.JsonUtilsKt;
import app.channel.MessageChannel;
import model.ScenarioParams;
import rfid.RfidParams;
import tasks.CompletionTask;
import app.camera.util.KeyValuePair;
import app.util.AuthUtils;
import app.util.BitmapEncoder;
import app.util.CameraHelper;
import app.util.CaptureConfig;
import app.util.CoreResultParser;
import app.util.FileUtils;
import app.util.HttpClient;
import app.util.JsonUtils;
import app.util.ReflectUtils;
import app.util.RequestGuard;
import app.util.ResultDispatcher;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.core.PKDCertificate;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three fields are final and set only in the constructors, so each call to run repeats the
 * same job on the same inputs.
 */
public final class ProgressTask implements Runnable {

    /**
     * Selects the switch branch in run; values outside 0 to 15 fall to the default HTTP request
     * branch.
     */
    public final int mode;
    /**
     * The object the job acts on or reports to; its runtime type must be the one the branch for
     * mode casts it to.
     */
    public final Object target;
    /**
     * The job's payload, such as a frame array, a file, an error, a certificate list or a message
     * id, cast per branch just like target.
     */
    public final Object extra;

    /**
     * Builds a mode 2 task whose run logs download progress and emits it as a "database_progress"
     * event; only the holder and the progress value are stored.
     */
    public ProgressTask(ReaderHolder readerHolder, RfidParams progressTypeIn, Point2 progressIn) {
        mode = 2;
        target = readerHolder;
        extra = progressIn;
    }

    /**
     * General form; the caller is responsible for pairing mode with a target and extra of the
     * types its branch expects.
     */
    public ProgressTask(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Mode 16 has no case of its own, so run takes the default branch: the request data becomes
     * target and the string is the message id used to find the waiting response slot.
     */
    public ProgressTask(UniversalDataTransceiver universalDataTransceiver, RequestResponseData requestResponseData, String s) {
        mode = 16;
        this.target = requestResponseData;
        this.extra = s;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                CaptureActivity3 captureActivity = (CaptureActivity3) target;
                FrameData[] typefaceFrames = (FrameData[]) extra;
                // Same length as the input; a null input frame leaves its slot null here too.
                CoreImageData[] coreFrames = new CoreImageData[typefaceFrames.length];
                // Set only from frame 0, so if frame 0 is null it stays 0 and the recorded
                // timeStamp values are absolute rather than relative.
                long firstFrameTimeStamp = 0;
                for (int i = 0; i < typefaceFrames.length; i++) {
                    FrameData currentFrame = typefaceFrames[i];
                    if (currentFrame != null) {
                        if (i == 0) firstFrameTimeStamp = currentFrame.params.timestamp;
                        FrameSize frameParams = currentFrame.params;
                        int width = frameParams.width;
                        int height = frameParams.height;
                        CoreImageData coreFrame = new CoreImageData();
                        byte[] frameBytes = currentFrame.buffer.array();
                        // Under isChameleon, frames whose frameFlags is 8 or 16 are rotated first;
                        // the rotated bytes are what the core frame, the saved PNG and
                        // convertFrame all receive, while width and height keep their original
                        // values.
                        if (CameraHelper.isChameleon()) {
                            int light = typefaceFrames[i].params.frameFlags;
                            if (light == 8 || light == 16)
                                frameBytes = CameraHelper.rotateBytes(frameBytes, width, height);
                        }
                        coreFrame.imgBytes = frameBytes;
                        coreFrame.height = height;
                        coreFrame.width = width;
                        coreFrame.pageIndex = 0;
                        coreFrame.light = currentFrame.params.frameFlags;
                        // exposure is filled from the frame's pageIndex while pageIndex is always
                        // 0; the JSON record below stores the same pair.
                        coreFrame.exposure = currentFrame.pageIndex;
                        coreFrame.type = currentFrame.params.type;
                        coreFrame.iso = currentFrame.params.iso;
                        coreFrame.exposureTime = currentFrame.params.exposureTime;
                        coreFrames[i] = coreFrame;
                        frameParams = typefaceFrames[i].params;
                        // Frame dumping happens only when the AuthUtils flag is on and the
                        // controller's results carry a cache path.
                        if (AuthUtils.isEnabledByAnyFlag()) {
                            currentFrame = typefaceFrames[i];
                            if (DocumentReaderController.getInstance().results != null && DocumentReaderController.getInstance().results.cache != null && (String) DocumentReaderController.getInstance().results.cache.path != null) {
                                String dir = (String) DocumentReaderController.getInstance().results.cache.path;
                                FrameSize frameParamsItem = currentFrame.params;
                                // For example frameCounter 3, frame index 1 and frameFlags 8 give
                                // "frame_3_1_8".
                                String frameName = "frame_" + captureActivity.frameCounter + "_" + i + "_" + frameParamsItem.frameFlags;
                                if (dir != null) {
                                    // Save the frame image only when the output directory is not blank
                                    int j = 0;
                                    // Walks the path by code point and stops at the first
                                    // non-whitespace one, so each frame's image is written at most
                                    // once, and an empty or all-whitespace path writes nothing.
                                    for (int length = dir.length(); j < length; j += Character.charCount(dir.codePointAt(j))) {
                                        if (!Character.isWhitespace(dir.codePointAt(j))) {
                                            Bitmap bitmap = CameraHelper.nv21ToBitmap(frameBytes, width, height);
                                            // Any exception from creating the file or compressing
                                            // is logged, and the loop still breaks, so the
                                            // remaining frames are processed.
                                            try {
                                                File frameImageFile = new File(dir + "/" + frameName + ".png");
                                                frameImageFile.createNewFile();
                                                FileOutputStream fileOutputStream = new FileOutputStream(frameImageFile);
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                                fileOutputStream.flush();
                                                fileOutputStream.close();
                                            } catch (Exception e) {
                                                DocumentReaderController.getInstance().logger.logInfoException(e);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Created on first use and kept on the activity, so records from
                                // successive batches keep accumulating in one array.
                                if (captureActivity.frameInfo == null)
                                    captureActivity.frameInfo = new JSONArray();
                                JSONObject frameItem = new JSONObject();
                                // Relative to frame 0 of this batch: timestamps 1000 and 1033 give
                                // 0 and 33.
                                long timeStamp = frameParamsItem.timestamp - firstFrameTimeStamp;
                                JsonUtils.put(frameItem, "name", frameName);
                                JsonUtils.put(frameItem, "width", frameParamsItem.width);
                                JsonUtils.put(frameItem, "height", frameParamsItem.height);
                                JsonUtils.put(frameItem, "light", frameParamsItem.frameFlags);
                                JsonUtils.put(frameItem, "iso", frameParamsItem.iso);
                                JsonUtils.put(frameItem, "exposureTime", frameParamsItem.exposureTime);
                                JsonUtils.put(frameItem, "expCompensation", frameParamsItem.expCompensation);
                                JsonUtils.put(frameItem, "exposure", currentFrame.pageIndex);
                                JsonUtils.put(frameItem, "pageIndex", 0);
                                JsonUtils.put(frameItem, "type", frameParamsItem.type);
                                JsonUtils.put(frameItem, "timeStamp", timeStamp);
                                JsonUtils.put(frameItem, "frameTop", frameParamsItem.cropTop);
                                JsonUtils.put(frameItem, "frameLeft", frameParamsItem.cropLeft);
                                JsonUtils.put(frameItem, "frameBottom", frameParamsItem.cropBottom);
                                JsonUtils.put(frameItem, "frameRight", frameParamsItem.cropRight);
                                JsonUtils.put(frameItem, "rotation", frameParamsItem.rotation);
                                captureActivity.frameInfo.put(frameItem);
                            }
                        }
                        // Written into the shared processParams for every non-null frame, so after
                        // the loop it holds the result for the last non-null frame.
                        ScenarioParams scenarioParams = DocumentReaderController.getInstance().processParams;
                        scenarioParams.documentTypes = captureActivity.convertFrame(ByteBuffer.wrap(frameBytes), width, height, frameParams.imageFormat, typefaceFrames[i].rotation);
                    }
                }
                // Incremented once per batch, even when every frame was null, so frame names stay
                // unique across batches.
                captureActivity.frameCounter++;
                // frame_info.json is rewritten in full after each batch with the whole accumulated
                // array.
                if (AuthUtils.isEnabledByAnyFlag()
                        && DocumentReaderController.getInstance().results != null
                        && DocumentReaderController.getInstance().results.cache != null
                        && (String) DocumentReaderController.getInstance().results.cache.path != null) {
                    String dir = (String) DocumentReaderController.getInstance().results.cache.path;
                    try {
                        File frameInfoFile = new File(dir + "/frame_info.json");
                        frameInfoFile.createNewFile();
                        // try-with-resources closes the stream even when the write fails; the
                        // failure reaches the outer catch and is only logged.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(frameInfoFile)) {
                            fileOutputStream.write(captureActivity.frameInfo.toString().getBytes());
                            fileOutputStream.flush();
                        }
                    } catch (Exception e) {
                        DocumentReaderController.getInstance().logger.logInfoException(e);
                    }
                }
                // Falls back to the last frame kept in scanState when frame 0 is null; the chosen
                // params object is changed in place by the lines below.
                FrameSize frameParams = typefaceFrames[0] == null ? captureActivity.scanState.lastFrame.params : typefaceFrames[0].params;
                // resultsId is set only while results exist; otherwise the params keep whatever id
                // they already carried.
                if (DocumentReaderController.getInstance().results != null)
                    frameParams.resultsId = DocumentReaderController.getInstance().results.sessionId;
                frameParams.flipped = captureActivity.isCameraActive();
                // Under isChameleon, rotation is forced to -90, mirrored to true and notMirrored
                // to false, whatever the frame reported.
                if (CameraHelper.isChameleon()) {
                    frameParams.rotation = -90;
                    frameParams.mirrored = CameraHelper.isChameleon();
                    frameParams.notMirrored = !CameraHelper.isChameleon();
                }
                // Uses the recognize path (callbacks 9, request 12101) when the camera is
                // inactive, or when the manual mode is not 2 and the mode is not "Capture".
                // Otherwise it uses the capture path (callbacks 8, request 12104).
                if (!captureActivity.isCameraActive() || captureActivity.manualMode != 2 && !captureActivity.scanParams.mode.equals("Capture")) {
                    DocumentReaderController controller = DocumentReaderController.getInstance();
                    ScenarioParams processParams = DocumentReaderController.getInstance().processParams;
                    CaptureCallbacks callbacks = new CaptureCallbacks(captureActivity, 9);
                    // If the guard returns false, no processing request is made in this branch.
                    if (RequestGuard.checkInitAndInput(callbacks, false, null, coreFrames, frameParams)) {
                        ProcessingSession request = new ProcessingSession(frameParams, processParams);
                        controller.engine.processImages(12101, coreFrames, request, callbacks);
                    }
                } else {
                    DocumentReaderController controller = DocumentReaderController.getInstance();
                    ScenarioParams processParams = DocumentReaderController.getInstance().processParams;
                    CaptureCallbacks callbacks = new CaptureCallbacks(captureActivity, 8);
                    // Same guard as the recognize path; only the callback id and the request code
                    // differ between the two branches.
                    if (RequestGuard.checkInitAndInput(callbacks, false, null, coreFrames, frameParams)) {
                        ProcessingSession request = new ProcessingSession(frameParams, processParams);
                        controller.engine.processImages(12104, coreFrames, request, callbacks);
                    }
                }
                break;
            }
            case 1: {
                // Passes the message to the transceiver's sessionHandler; with no handler set the
                // message is dropped.
                Size2 message = (Size2) extra;
                UniversalDataTransceiver handler = (UniversalDataTransceiver) target;
                ResultDispatcher sessionHandler = handler.sessionHandler;
                if (sessionHandler != null)
                    sessionHandler.dispatch(message);
                break;
            }
            case 2: {
                DocumentReaderController controller = (DocumentReaderController) ((ReaderHolder) target).controller;
                Point2 progress = (Point2) extra;
                // Logs the progress, then emits one event carrying downloadedBytes, totalBytes and
                // the computed progress.
                controller.logger.logInfo("Progress: " + progress.progress());
                PluginContext.sendEvent(
                        JsonUtilsKt.mapToJsonObject(
                                MapBuilder.mapOf(
                                        new KeyValuePair("downloadedBytes", progress.downloadedBytes),
                                        new KeyValuePair("totalBytes", progress.totalBytes),
                                        new KeyValuePair("progress", progress.progress())
                                )
                        ),
                        "database_progress");
                break;
            }
            case 3: {
                ResultListener message = (ResultListener) target;
                DbInfo response = ((DbInfo) extra);
                // EventFactory turns the DbInfo into JSON, which is passed to the listener's
                // handler on this thread.
                JSONObject methodName = EventFactory.create(response);
                message.handler.invoke(methodName);
                break;
            }
            case 4: {
                CaptureActivity3 captureActivity = (CaptureActivity3) target;
                File mediaFile = (File) extra;
                // The bytes are read before the existence check; metadata is gathered only for a
                // file that exists.
                byte[] mediaContent = FileUtils.readBytes(mediaFile);
                JSONObject metadata = null;
                if (mediaFile.exists()) {
                    try {
                        // Keys whose extracted value is null are left out, since org.json removes
                        // a key when put is given null.
                        metadata = new JSONObject();
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        try {
                            metadataRetriever.setDataSource(mediaFile.getAbsolutePath());

                            metadata.put("width", metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            metadata.put("height", metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            metadata.put("bitrate", metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            metadata.put("mimetype", metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                            metadata.put("duration", metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            metadataRetriever.release();
                        }

                    } catch (Exception inner) {
                        metadata = null;
                    }
                }
                DocumentReaderController controller = DocumentReaderController.getInstance();
                CallbackAdapter processingCallback = new CallbackAdapter(captureActivity, mediaFile, 2);
                ProcessingEngine processingEngine = controller.engine;
                // While the engine is busy, the callback gets code 4 with error 27 and nothing is
                // submitted.
                if (processingEngine.busy) {
                    DocumentReaderController.getInstance().logger.logInfo("Already in process");
                    processingCallback.storeFile(4, new ErrorInfo(27, "Core is already in process"));
                } else {
                    JSONObject requestData = new JSONObject();
                    JsonUtils.put(requestData, "sizeBytes", mediaContent.length);
                    JsonUtils.put(requestData, "dataName", "processingVideo");
                    if (metadata != null)
                        JsonUtils.put(requestData, "metadata", metadata);
                    // Synchronous call with request code 12121 that passes the raw bytes plus a
                    // JSON description of size, name and optional metadata.
                    String jsonString = processingEngine.process(12121, mediaContent, requestData.toString());
                    DocumentReaderController.getInstance().logger.logInfo("ePC_ProcMgr_AddDataToPackage response = " + jsonString);
                    HashMap parsedResult = CoreResultParser.parseProcessResult(jsonString);
                    int action = (Integer) parsedResult.get("action");
                    String errorMessage = null;
                    Object error = null;
                    // The mere presence of an "error" key produces error 27; when its value is
                    // null the message is null too.
                    if (parsedResult.containsKey("error")) {
                        if (parsedResult.get("error") != null)
                            errorMessage = ((ErrorInfo) parsedResult.get("error")).getMessage();
                        error = new ErrorInfo(27, errorMessage);
                    }
                    CompletionTask completionTask = new CompletionTask(processingCallback, action, error, 2);
                    // The completion runs on the engine's executor, not on the thread running this
                    // task.
                    processingEngine.executor.execute(completionTask);
                }
                break;
            }
            case 5: {
                CaptureActivity3 capture = (CaptureActivity3) target;
                String message = (String) extra;
                // Shows the message as a hint, passing 0 and true to showHint.
                capture.showHint(0, message, true);
                break;
            }
            case 6: {
                CaptureActivity3 activity = (CaptureActivity3) target;
                // Each item is cast to Bitmap, so the list must hold only bitmaps; encoding keeps
                // their order.
                ArrayList items = (ArrayList) extra;
                // The pages go to the online processing request encoded, as the screen's own pages do.
                ArrayList pages = new ArrayList();
                for (Object image : items) {
                    pages.add(BitmapEncoder.encode((Bitmap) image, CaptureConfig.sessionListener));
                }
                activity.sendPortraits(pages);
                break;
            }
            case 7: {
                CaptureActivity3 activity = (CaptureActivity3) target;
                DocumentData docData = (DocumentData) extra;
                // Hands the document data to the activity's result handler with 0 as the second
                // argument.
                activity.handleProcessingResult(docData, 0);
                break;
            }
            // Order matters: deinit process, release the core, run the callback, and only then
            // clear busy. While the callback runs, busy is still set.
            case 8: {
                ProcessingEngine processingEngine = (ProcessingEngine) target;
                DocumentReaderController.getInstance().logger.logInfo("deinitializeReader called in background, call process");
                // Request code 12107 is sent with no payload and no parameters, before the core
                // reference is cleared.
                processingEngine.process(12107, null, null);
                processingEngine.core = null;
                DocumentReaderController.getInstance().logger.logInfo("deinit  called in background, finished");
                Callback callback = (Callback) extra;
                callback.process();
                processingEngine.busy = false;
                break;
            }
            case 9: {
                // Modes 9, 10 and 11 all report code 4 with no result; they differ only in how the
                // ErrorInfo is obtained.
                ResultCallback callback = (ResultCallback) target;
                ErrorInfo loadError = (ErrorInfo) extra;
                callback.onResult(4, null, loadError);
                break;
            }

            case 10: {
                // Unlike mode 9, modes 10 and 11 build the ErrorInfo from the throwable carried in
                // extra.
                OutOfMemoryError err = (OutOfMemoryError) extra;
                ErrorInfo loadError;
                ResultCallback callback;
                loadError = new ErrorInfo(err);
                callback = (ResultCallback) target;
                callback.onResult(4, null, loadError);
                break;
            }
            case 11: {
                Exception err = (Exception) extra;
                ErrorInfo loadError;
                ResultCallback callback;
                loadError = new ErrorInfo(err);
                callback = (ResultCallback) target;
                callback.onResult(4, null, loadError);
                break;
            }
            case 12: {
                // Runs before the reference is checked, so the log handler is reset even when the
                // callback has been collected.
                DocumentReaderController.getInstance().setupLogHandler(false);
                // target holds the callback weakly; if it is gone, nothing is reported and
                // backendSessionStarted stays unchanged.
                BackendCallback resultHandler = ((WeakReference<BackendCallback>) target).get();
                if (resultHandler != null) {
                    ErrorInfo errorInfo = (ErrorInfo) extra;
                    resultHandler.onStarted(errorInfo);
                    // The started flag is set only on success, when no error was delivered.
                    if (errorInfo == null) {
                        DocumentReaderController.getInstance().backendSessionStarted = true;
                    }
                }
                break;
            }
            // Runs only while a core is loaded. Each API certificate is copied into the core type
            // field by field, then the whole array goes to the core in one AddPKDCertificates
            // call.
            case 13: {
                ProcessingEngine processingEngine = (ProcessingEngine) this.target;
                if (processingEngine.core != null) {
                    ArrayList certificatesToAdd = (ArrayList) this.extra;
                    // Sized to the input list; a slot stays null when its certificate cannot be
                    // instantiated.
                    PKDCertificate[] pkdCertificates = (PKDCertificate[]) Array.newInstance(PKDCertificate.class, certificatesToAdd.size());
                    int i = 0;

                    while (true) {
                        if (i < certificatesToAdd.size()) {
                            // The list holds the API-level certificate type, while pkdCertificates
                            // uses the imported core type of the same simple name.
                            com.ralnevio.documentreader.api.params.rfid.PKDCertificate origin = (com.ralnevio.documentreader.api.params.rfid.PKDCertificate) certificatesToAdd.get(i);
                            PKDCertificate newCert = null;
                            try {
                                newCert = PKDCertificate.class.newInstance();
                            } catch (InstantiationException | IllegalAccessException e) {
                                DocumentReaderController.getInstance().logger.logInfoException(e);
                            }
                            if (newCert != null) {
                                // Copy every non-final public field into the core certificate type
                                for (java.lang.reflect.Field field : origin.getClass().getFields()) {
                                    // Final fields are skipped; a field with no public counterpart
                                    // of the same name in the core class throws
                                    // NoSuchFieldException, which is logged, and copying moves on
                                    // to the next field.
                                    if (!Modifier.isFinal(field.getModifiers())) {
                                        try {
                                            PKDCertificate.class.getField(field.getName()).set(newCert, field.get(origin));
                                        } catch (IllegalAccessException | NoSuchFieldException e) {
                                            DocumentReaderController.getInstance().logger.logInfoException(e);
                                        }
                                    }
                                }
                            }
                            // May store null when instantiation failed; the array is still sent
                            // with that slot empty.
                            Array.set(pkdCertificates, i, newCert);
                            ++i;
                            continue;
                        }
                        // The method is looked up by name and the exact array type, then invoked
                        // on the loaded core with the array as its single argument.
                        Object reader = CoreLoader.getCore();
                        ReflectUtils.invoke(reader, ReflectUtils.getMethod(reader, "AddPKDCertificates", pkdCertificates.getClass()), new Object[]{pkdCertificates});
                        break;
                    }
                }
                break;
            }
            case 14: {
                InitTask initTask = (InitTask) this.target;
                LicenseState configInfo = (LicenseState) this.extra;
                ((CoreBridge) initTask.callback).reportStatus(configInfo);
                break;
            }
            case 15: {
                RfidActivity rfidActivity = (RfidActivity) target;
                Size2 progress = (Size2) extra;
                // Progress is forwarded only if the activity currently has a callback; otherwise
                // it is dropped.
                RfidPropertyKey callback = rfidActivity.callback;
                if (callback != null) {
                    callback.accept(progress);
                }
                break;
            }
            default: {

                DocumentReaderController.getInstance().logger.logInfo("Start execute internet send");
                RequestResponseData inputData = (RequestResponseData) target;
                // Defaults apply only if parsing fails; after a successful parse a missing
                // "method" becomes the empty string, which still takes the GET branch because it
                // is not "POST".
                String url = "";
                HashMap<String, String> headers = null;
                String method = "GET";
                String messageId = (String) extra;
                DocumentReaderController.getInstance().logger.logInfo("Http request: ".concat(inputData.getJsonString()));
                try {
                    String jsonString = inputData.getJsonString();
                    JSONObject json;
                    json = new JSONObject(jsonString);
                    url = json.optString("url");
                    method = json.optString("method");
                    if (json.has("http_headers")) {
                        headers = new HashMap<>();
                        JSONArray headersArray = json.getJSONArray("http_headers");
                        for (int j = 0; j < headersArray.length(); j++) {
                            // Each header line is split on ": ". For "Accept: a: b" only "a" is
                            // kept as the value, lines without ": " are skipped, and a repeated
                            // name keeps its last value.
                            String[] temp = headersArray.optString(j).split(": ");
                            if (temp.length > 1)
                                headers.put(temp[0], temp[1]);
                        }
                    }
                } catch (JSONException jsonException) {
                    DocumentReaderController.getInstance().logger.logInfoException(jsonException);
                }

                DocumentReaderController.getInstance().logger.logInfo("Http request method: " + method);
                DocumentReaderController.getInstance().logger.logInfo("Http request url: " + url);


                RequestResponseData response = null;
                // Only the exact string "POST" sends the buffer, through PostTask with 1; every
                // other method goes through TaskDispatcher with 4 and no body.
                if (method.equals("POST")) {
                    DocumentReaderController.getInstance().logger.logInfo("Http request buffer: " + Arrays.toString(inputData.buffer));
                    response = HttpClient.send(new PostTask(url, headers, inputData.buffer, 1));
                } else {
                    response = HttpClient.send(new TaskDispatcher(url, headers, 4));

                }
                MessageChannel callbackData = MessageChannel.getInstance();
                // The slot is removed by message id; if none is waiting, the response is discarded
                // and no latch is touched.
                RequestResponseData itemToSend = callbackData.responses.remove(messageId);
                if (itemToSend != null) {
                    // The waiting slot is filled in place, and only then is the latch counted
                    // down, so the waiter reads the completed fields.
                    itemToSend.command = response.command;
                    itemToSend.json = response.json;
                    itemToSend.buffer = response.buffer;

                    // The latch is looked up but not removed here; without one, the filled slot is
                    // still left in place.
                    CountDownLatch messageSensitive = MessageChannel.getInstance().latches.get(messageId);
                    if (messageSensitive != null)
                        messageSensitive.countDown();
                }

            }
        }
    }
}
