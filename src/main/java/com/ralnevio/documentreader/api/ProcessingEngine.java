package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import app.config.binding.ResultListener;
import app.liveness.DocumentData;
import app.util.CoreResultParser;
import app.util.DocumentReaderRequestBuilder;
import app.util.JsonUtils;

import callbacks.ResultCallback;
import callbacks.ScanErrorListener;

import camera.pipeline.Builder;

import com.ralnevio.documentreader.api.params.ImageInputData;

import core.CoreLoader;

import errors.ErrorInfo;

import executor.TaskExecutor;

import java.nio.ByteBuffer;
import java.util.HashMap;

import model.ByteDeviceResponse;
import model.ScenarioParams;

import org.json.JSONArray;
import org.json.JSONObject;

import request.EngineRequest;

import retrieval.EngagementMode;

import session.ProcessingSession;

/**
 * The reader's link to the native core: the loaded core, the flags that keep one core command
 * running at a time, the queue that core work runs on and the current processing session.
 */
public final class ProcessingEngine {
    public volatile CoreLoader core;
    public volatile boolean busy;
    public volatile boolean processing;
    public final TaskExecutor executor = DocReaderHolder.getCoreExecutor();

    /** Clears the running flags of the reader's engine once a job has ended. */
    public static void resetState() {
        ProcessingEngine engine = DocumentReaderController.getInstance().engine;
        engine.busy = false;
        engine.processing = false;
    }

    /** Runs one core command on its data and JSON parameters; answers the core's JSON. */
    public synchronized String process(int command, byte[] data, String json) {
        return CoreLoader.process(command, data, json);
    }

    /**
     * Runs the request on the core's queue and hands the parsed result to the callback. A whole
     * recognition (exclusive) keeps the engine busy, a frame only marks it processing.
     */
    public void processAsync(boolean exclusive, ResultCallback callback, Callback request) {
        if (exclusive) {
            busy = true;
        } else {
            processing = true;
        }
        executor.execute(() -> {
            HashMap result = CoreResultParser.parseCoreResults(request.process());
            if (exclusive) {
                busy = false;
            } else {
                processing = false;
            }
            callback.onCompleted((Integer) result.get("action"), (DocumentData) result.get("docReaderResults"),
                    (ErrorInfo) result.get("error"));
        });
    }

    /** The same run on the core's queue, as a session start calls it. */
    public void runCommand(boolean exclusive, ResultCallback callback, Callback request) {
        processAsync(exclusive, callback, request);
    }

    /**
     * Initialises the core for InitCallback's request: the builder's listener becomes the
     * controller's init callback and InitTask runs as for initialize, in the request's application
     * folder and with no licence of its own, so the core answers with its licence result.
     */
    public void processRequest(EngineRequest request, Builder builder) {
        DocumentReaderController controller = (DocumentReaderController) builder.controller;
        controller.initCallback = (ResultListener) builder.rfidParams;
        ByteDeviceResponse response = new ByteDeviceResponse(null, request.internalPath);
        new InitTask((Context) builder.context, core, response, new CoreBridge(controller, 2)).run();
    }

    /** Runs an mDL device engagement (command 12128) on the core's queue; the listener gets the holder's retrieval methods. */
    public void startEngagement(EngagementMode mode, String data, ScanErrorListener listener, ScenarioParams params) {
        executor.execute(new EngageDeviceTask(this, mode, data, params, listener));
    }

    /**
     * Sends a bitmap to the core as one recognition: its pixels, with their size and format and
     * the session's processing params as JSON.
     */
    public void sendImage(int command, Bitmap bitmap, ProcessingSession session, ResultCallback callback) {
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        JSONObject input = new JSONObject();
        JsonUtils.put(input, "width", bitmap.getWidth());
        JsonUtils.put(input, "height", bitmap.getHeight());
        JsonUtils.put(input, "type", 254);
        JSONObject request = new JSONObject();
        JsonUtils.put(request, "imageInputParam", input);
        JsonUtils.putJson(request, "processParam", session.scenarioParams.toJson());
        processAsync(true, callback, () -> process(command, pixels.array(), request.toString()));
    }

    /** Runs one frame's raw bytes under the command, the frame as imageInputParam beside the controller's processing params. */
    public String processBinary(byte[] data, session.FrameSize frame, int command) {
        JSONObject request = new JSONObject();
        JsonUtils.putJson(request, "imageInputParam", frame.toJson());
        JsonUtils.putJson(request, "processParam", DocumentReaderController.getInstance().processParams.toJson());
        return process(command, data, request.toString());
    }

    /**
     * Sends a camera frame series as one request under the command (12101 recognises frames,
     * 12104 a capture, which keeps the engine busy): the session's request with each frame's
     * bytes (Base64) and details in its "List".
     */
    public void processImages(int command, CoreImageData[] frames, ProcessingSession session, ResultCallback callback) {
        JSONObject request = new JSONObject();
        JSONArray list = new JSONArray();
        for (CoreImageData frame : frames) {
            if (frame == null) {
                continue;
            }
            JSONObject image = new JSONObject();
            JsonUtils.put(image, "image", Base64.encodeToString(frame.imgBytes, Base64.NO_WRAP));
            JsonUtils.put(image, "width", frame.width);
            JsonUtils.put(image, "height", frame.height);
            JsonUtils.put(image, "page_idx", frame.pageIndex);
            JsonUtils.put(image, "light", frame.light);
            JsonUtils.put(image, "type", frame.type);
            JsonUtils.put(image, "exposure", frame.exposure);
            JsonUtils.put(image, "iso", frame.iso);
            JsonUtils.put(image, "exposureTime", frame.exposureTime);
            JSONObject entry = new JSONObject();
            JsonUtils.put(entry, "ImageData", image);
            list.put(entry);
        }
        JsonUtils.put(request, "List", list);
        String body = DocumentReaderRequestBuilder.buildRequest(request, session,
                DocumentReaderController.getInstance().externalDeviceApi, null, null, null, null);
        processAsync(command == 12104, callback, () -> process(command, null, body));
    }

    /** Recognises ImageInputData images as one request (command 12104) built from the session. */
    public void processImages(ImageInputData[] images, ProcessingSession session, ResultCallback callback) {
        String request = DocumentReaderRequestBuilder.buildRequest(null, session,
                DocumentReaderController.getInstance().externalDeviceApi, null, null, images, null);
        processAsync(true, callback, () -> process(12104, null, request));
    }
}
