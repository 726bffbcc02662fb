package app.detection;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.barcode.DetectionResult;
import app.barcode.Detector;
import app.util.CameraHelper;

import java.nio.ByteBuffer;

/**
 * Finds the faces in the scanner screen's NV21 frames. DecoderInitTask gives it its detector; a
 * closed decoder, or one without a detector yet, finds nothing.
 */
public final class FrameDecoder {
    public boolean closed;
    public volatile Object detector;

    /** rotation is in quarter turns; frameId is not used by the detector. */
    public final DetectionResult[] decode(ByteBuffer buffer, int width, int height, int format, int rotation, int frameId) {
        Detector faceDetector = (Detector) detector;
        if (closed || faceDetector == null) {
            return null;
        }
        Bitmap frame = CameraHelper.nv21ToBitmap(buffer.array(), width, height);
        if (frame == null) {
            return null;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation * 90);
            frame = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, false);
        }
        return faceDetector.process(frame);
    }
}
