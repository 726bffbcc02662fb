/*
 * Runs off the main thread. Kind 0 converts one YUV CameraFrame into an NV21 byte array, and any
 * other kind forwards a capture-sequence-completed event to a wrapped callback. The conversion
 * writes the full Y plane first, then V/U pairs, optionally decodes the result to a Bitmap, and
 * posts a FrameNotifyTask to the main handler. If the bitmap fails, this task resets the
 * fragment's firstFrame flag itself; otherwise FrameNotifyTask resets it, and the image listener
 * needs that flag set to accept the next frame.
 */
package app.camera;

import app.support.CameraFrame;
import logging.Logger2;
import app.util.CameraHelper;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;

import java.nio.ByteBuffer;

public final class FrameConvertTask implements Runnable {
    public final int kind;
    /**
     * For kind 0 this is the image arrival time in milliseconds; for other kinds it carries the
     * frame number passed to the callback.
     */
    public final long timestamp;
    public final Object owner;
    public final Object payload;
    public final int format;

    public FrameConvertTask(Object owner, Object payload, int format, long startTime, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.format = format;
        this.timestamp = startTime;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ImageAvailableListener listener = (ImageAvailableListener) this.owner;
                long convertStart = System.currentTimeMillis();
                CameraFrame frame = (CameraFrame) this.payload;
                int width = frame.width;
                int height = frame.height;
                // NV21 holds a full-size Y plane plus quarter-size V and U planes: 640x480 gives
                // 307200 + 153600 = 460800 bytes.
                byte[] nv21 = new byte[(width * height * 3) / 2];
                ByteBuffer vBuf = frame.vBuffer;
                int stride = vBuf.capacity();
                ByteBuffer yBuf = frame.yBuffer;
                int yWriteIdx = frame.ySize;
                int yRowStride = frame.yRowStride;
                int uvIndex;
                int yIndex;
                int uvRowStride;
                int uvWriteIdx;
                // Copy the Y plane row by row, then append the chroma samples in V/U order.
                if (yRowStride == width) {
                    yBuf.get(nv21, 0, yWriteIdx);
                    yIndex = yWriteIdx;
                } else {
                    // Starts one stride below zero so the first pass positions at 0; each pass
                    // copies only width bytes of a row, skipping its padding.
                    long rowIndex = -yRowStride;
                    for (yIndex = 0; yIndex < yWriteIdx; yIndex += width) {
                        rowIndex += yRowStride;
                        yBuf.position((int) rowIndex);
                        yBuf.get(nv21, yIndex, width);
                    }
                }
                uvIndex = frame.vRowStride;
                uvRowStride = frame.vPixelStride;
                // With a pixel stride of 2 and a row stride equal to width, the V buffer already
                // holds interleaved V/U bytes in NV21 order, so the else branch copies it in one
                // call right after the Y plane.
                if (uvRowStride != 2 || uvIndex != width) {
                    ByteBuffer uBuf = frame.uBuffer;
                    int colIdx;
                    int rowStart;
                    if (uBuf != null) {
                        for (rowStart = 0; rowStart < height / 2; rowStart++) {
                            for (colIdx = 0; colIdx < width / 2; colIdx++) {
                                // Both chroma planes share the same offsets. For 640x480 this runs
                                // 240 rows by 320 columns and writes 2 bytes each time, filling
                                // all 153600 chroma bytes.
                                int srcIdx = rowStart * uvIndex + colIdx * uvRowStride;
                                int dstIdx = yIndex + 1;
                                nv21[yIndex] = vBuf.get(srcIdx);
                                yIndex += 2;
                                nv21[dstIdx] = uBuf.get(srcIdx);
                            }
                        }
                    } else {
                        for (rowStart = 0; rowStart < height / 2; rowStart++) {
                            int srcIdx = rowStart * uvIndex;
                            vBuf.position(srcIdx);
                            // The last row of the V buffer can end short of a full width, so only
                            // the bytes up to its capacity are copied.
                            if (srcIdx + width < stride) {
                                vBuf.get(nv21, yIndex, width);
                                yIndex += width;
                            } else {
                                uvWriteIdx = stride - srcIdx;
                                vBuf.get(nv21, yIndex, uvWriteIdx);
                                yIndex += uvWriteIdx;
                            }
                        }
                    }
                } else {
                    vBuf.get(nv21, yWriteIdx, stride);
                }
                Logger2.log(String.format("Performance: Convert Image frame to NV21: %1$d ms",
                        System.currentTimeMillis() - convertStart));
                Camera2Fragment cam = listener.camera;
                int focus = this.format;
                Bitmap preview = null;
                // Format 3 asks for a Bitmap of preview size; when none results, firstFrame is
                // reset here because no FrameNotifyTask will run.
                if (focus == 3) {
                    try {
                        preview = CameraHelper.nv21ToBitmap(nv21, cam.previewSize.getWidth(),
                                cam.previewSize.getHeight());
                    } catch (Exception ex) {
                        Logger2.logException(ex);
                    }
                    if (preview == null) {
                        cam.firstFrame = true;
                        return;
                    }
                }
                cam.mainHandler.post(new FrameNotifyTask(listener, focus, preview, nv21, this.timestamp));
                return;
            }
            default:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackHolder) this.owner).callback)
                        .onCaptureSequenceCompleted((CameraCaptureSession) this.payload, this.format, this.timestamp);
                return;
        }
    }
}
