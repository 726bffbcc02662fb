package com.ralnevio.documentreader.api;

import api.ApiClient;

import imaging.ImagePlanes;
import app.util.BitmapEncoder;
import app.util.DocumentReaderRequestBuilder;

import session.ProcessingSession;

import futures.Completer;

import exceptions.AnalysisException;

import model.ReadRequest;
import model.ReaderConfig;

import camera.CameraSession;
import camera.FrameInfo;
import camera.FrameListener;
import camera.FrameResult;
import camera.ImageFrame;

import callbacks.ResultCallback;

import com.ralnevio.documentreader.api.params.ImageInputData;

import android.graphics.Bitmap;
import android.util.Base64;
import android.graphics.Matrix;
import android.graphics.Rect;

// Runnables for request dispatch and camera frame analysis.

public final class AnalysisRunnable implements Runnable {
    /**
     * The meaning of each Object field depends on kind. For kind 0 they are the controller, a
     * Bitmap[], the ReadRequest, the ProcessingSession, the ReaderConfig, the ResultCallback and
     * the ApiClient, in that order. Kind 1 (a PDF) and kind 2 (ImageInputData) carry the same
     * objects in their callers' order (RecognitionTask). Other kinds carry camera frame data.
     */
    public final int kind;
    public final Object owner;
    public final Object images;
    public final Object config;
    public final Object session;
    public final Object region;
    public final Object callback;
    public final Object completer;

    public AnalysisRunnable(Object owner, Object images, Object config, Object session,
                     Object region, Object callback, Object completer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.images = images;
        this.config = config;
        this.session = session;
        this.region = region;
        this.callback = callback;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: { // encodes the images and sends the built request
                DocumentReaderController self = (DocumentReaderController) owner;
                Bitmap[] bmps = (Bitmap[]) images;
                // The array holds one encoded string per bitmap, in the same order. An empty array
                // yields an empty list.
                String[] urls = new String[bmps.length];
                for (int i = 0; i < bmps.length; i++) {
                    urls[i] = BitmapEncoder.encode(bmps[i], (ReadRequest) config);
                }
                String request = DocumentReaderRequestBuilder.buildRequestWithImages(
                        (ProcessingSession) session, (ReaderConfig) region, (ReadRequest) config, urls);
                ResultCallback cb = (ResultCallback) callback;
                ApiClient client = (ApiClient) completer;
                // The reply goes to the caller's callback through a kind 1 CoreBridge.
                client.sendRequest(request, new CoreBridge(cb, 1));
                break;
            }

            case 1: { // a PDF, sent Base64 as the request's one image
                String[] pdf = {Base64.encodeToString((byte[]) images, Base64.NO_WRAP)};
                String request = DocumentReaderRequestBuilder.buildRequestWithImages(
                        (ProcessingSession) config, (ReaderConfig) session, (ReadRequest) region, pdf);
                ((ApiClient) completer).sendRequest(request, new CoreBridge((ResultCallback) callback, 1));
                break;
            }

            case 2: { // ImageInputData images, with their own page index and light
                String request = DocumentReaderRequestBuilder.buildRequest(null, (ProcessingSession) images,
                        (ReaderConfig) config, (ReadRequest) session, null, (ImageInputData[]) region, null);
                ((ApiClient) completer).sendRequest(request, new CoreBridge((ResultCallback) callback, 1));
                break;
            }

            default: { // forwards a frame to the listener while the session is attached
                CameraSession cs = (CameraSession) owner;
                ImageFrame ps = (ImageFrame) images;
                // In this branch config holds the transform Matrix, region holds the crop Rect,
                // and completer signals whether the frame was handled.
                Matrix resultListener = (Matrix) config;
                ImageFrame imageAnalysis = (ImageFrame) session;
                Rect unbindSync = (Rect) region;
                FrameListener provider = (FrameListener) callback;
                Completer markAttached = (Completer) completer;
                if (cs.attached) {
                    ImagePlanes analyzer = ps.getData().getPlanes();
                    // The local named rotation carries the frame timestamp, and targetSize carries
                    // the frame rotation.
                    long rotation = ps.getData().getTimestamp();
                    // A mirrored session passes 0 here instead of its orientation.
                    int selector = cs.mirrored ? 0 : cs.orientation;
                    int targetSize = ps.getData().getRotation();
                    FrameInfo frameInfo = new FrameInfo(analyzer, rotation, selector, resultListener, targetSize);
                    FrameResult frameResult = new FrameResult(imageAnalysis, null, frameInfo);
                    Rect clipRect = unbindSync;
                    // An empty Rect means no crop, so the frame stays at its full size.
                    if (!clipRect.isEmpty()) {
                        frameResult.setCropRect(clipRect);
                    }
                    provider.onFrame(frameResult);
                    // The completer completes normally only after the listener has received the
                    // frame. A detached session fails it instead.
                    markAttached.complete(null);
                } else {
                    markAttached.completeExceptionally(new AnalysisException("ImageAnalysis is detached"));
                }
                break;
            }
        }
    }
}
