package app.barcode;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

/** Stand-in for ML Kit's face detector (not served): Android's own FaceDetector finds the faces in a frame. */
public final class Detector {
    private static final int MAX_FACES = 5;

    public DetectionResult[] process(Bitmap frame) {
        // Android's detector takes RGB_565 bitmaps of even width.
        int width = frame.getWidth() & ~1;
        Bitmap image = Bitmap.createBitmap(frame, 0, 0, width, frame.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(width, image.getHeight(), MAX_FACES).findFaces(image, faces);
        DetectionResult[] results = new DetectionResult[count];
        PointF middle = new PointF();
        for (int i = 0; i < count; i++) {
            // The face box spans an eye distance to each side of the point between the eyes.
            faces[i].getMidPoint(middle);
            int half = (int) faces[i].eyesDistance();
            Rect bounds = new Rect((int) middle.x - half, (int) middle.y - half, (int) middle.x + half, (int) middle.y + half);
            results[i] = new DetectionResult(i, faces[i].pose(FaceDetector.Face.EULER_Z), bounds);
        }
        return results;
    }

    public void close() {
    }
}
