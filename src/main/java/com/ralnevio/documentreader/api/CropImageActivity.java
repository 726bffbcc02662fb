package com.ralnevio.documentreader.api;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import app.camera.LocalizedActivity;
import app.liveness.DocumentCorners;
import geometry.Point2;
import session.ProcessingSession;

/**
 * The manual crop screen that CaptureActivity3 starts after a capture: ScanCropFragment shows the
 * page with its polygon, and Done sends the dragged corners as the scenario's docPosition into a
 * new recognition of the page, whose end (CoreBridge 5, posted to the main thread by CoreBridge 1)
 * hides loadingView, hands the result on and finishes this activity. Back ends the same way with action 3 (cancelled).
 */
public final class CropImageActivity extends LocalizedActivity {
    public ScanCropFragment cropFragment;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        loadingView = findViewById(R.id.cropLoading);
        cropFragment = new ScanCropFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.cropContainer, cropFragment).commitNow();
        findViewById(R.id.cropDone).setOnClickListener(view -> confirmCrop());
    }

    /** Keys of the polygon's points: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    public final void confirmCrop() {
        if (cropFragment.bitmap == null) {
            return;
        }
        Map<Integer, PointF> points = cropFragment.polygonView.getPoints();
        DocumentCorners corners = new DocumentCorners();
        corners.leftTop = toPoint(points.get(0));
        corners.rightTop = toPoint(points.get(1));
        corners.leftBottom = toPoint(points.get(2));
        corners.rightBottom = toPoint(points.get(3));
        corners.width = cropFragment.bitmap.getWidth();
        corners.height = cropFragment.bitmap.getHeight();
        DocumentReaderController controller = DocumentReaderController.getInstance();
        controller.processParams.docPosition = corners;
        loadingView.setVisibility(View.VISIBLE);
        controller.recognizeImage(cropFragment.bitmap, new ProcessingSession(controller.processParams, null), new CoreBridge(new CoreBridge(this, 5), 1));
    }

    private static Point2 toPoint(PointF point) {
        return new Point2(Math.round(point.x), Math.round(point.y));
    }

    @Override
    public String getLanguageTag() {
        return null;
    }

    @Override
    public void handleBackPress() {
        new CoreBridge(this, 5).onCompleted(3, DocumentReaderController.getInstance().results, null);
    }
}
