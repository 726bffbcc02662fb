/*
 * Finishes frame work on the main thread: kind 0 delivers a converted frame either as a taken
 * picture or as a preview frame, and kind 1 reports a failure through a ResultDispatcher. Each
 * constructor fixes the kind, and the shared fields change meaning with it.
 */
package app.camera;

import app.results.FrameResult;
import app.results.ResultDispatcher;
import logging.Logger2;
import com.ralnevio.documentreader.api.CaptureCallbacks;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class FrameNotifyTask implements Runnable {
    public final int kind;
    public final long startTime;
    public final Object owner;
    public final Object target;
    public final Serializable data;
    public final int format;

    public FrameNotifyTask(ImageAvailableListener owner, int focus, Bitmap preview, byte[] nv21, long start) {
        this.kind = 0;
        this.owner = owner;
        this.format = focus;
        this.target = preview;
        this.data = nv21;
        this.startTime = start;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Camera2Fragment cam = ((ImageAvailableListener) this.owner).camera;
                int focus = this.format;
                // On the picture path the callback gets the bitmap at most once and is then
                // cleared, and focusState2, flashMode and captureRequested are reset so preview
                // frames flow again. With no callback the bitmap is dropped, but the reset still
                // happens.
                if (focus == 3) {
                    CaptureCallbacks fragCb = cam.fragmentCallback;
                    if (fragCb != null) {
                        fragCb.onPictureTaken((Bitmap) this.target);
                    }
                    cam.fragmentCallback = null;
                    cam.focusState2 = 0;
                    cam.flashMode = 0;
                    cam.captureRequested = false;
                } else {
                    long notifyStart = System.currentTimeMillis();
                    byte[] nv21 = (byte[]) this.data;
                    CameraEventListener host = cam.cameraActivity;
                    // Preview frames reach the host only while started is set and no capture is
                    // requested.
                    if (host != null && cam.started && !cam.captureRequested) {
                        host.onFrame(nv21);
                    }
                    Logger2.log(String.format("Performance: Notify callback with frame: %1$d ms",
                            System.currentTimeMillis() - notifyStart));
                }
                Logger2.log(String.format("Performance: Full processing of one frame: %1$d ms",
                        System.currentTimeMillis() - this.startTime));
                // Releases the busy flag that ImageAvailableListener cleared, so the next image is
                // accepted.
                cam.firstFrame = true;
                return;
            }
            default: {
                RuntimeException ex = (RuntimeException) this.data;
                ((ResultDispatcher) this.owner).dispatchFailure(
                        (FrameResult) this.target, this.startTime, this.format, ex);
                return;
            }
        }
    }

    /**
     * Kind 1: format holds the callback id and data holds the exception, and both are passed to
     * dispatchFailure.
     */
    public FrameNotifyTask(ResultDispatcher dispatcher, FrameResult result, long start, int cb, RuntimeException ex) {
        this.kind = 1;
        this.owner = dispatcher;
        this.target = result;
        this.startTime = start;
        this.format = cb;
        this.data = ex;
    }
}
