/*
 * Tests the manual crop screen on a page captured by the scanner. openCrop marks the controller
 * initialised with a valid licence and registers a "Locate" scenario with manual crop turned on.
 * It then draws an 800 x 500 page, stores it with the corners of its white sheet as the reader's
 * results, and installs a callback that records each completion. Finally it starts
 * CropImageActivity and advances the main looper by 300 ms. The first test checks that the polygon
 * lies on those corners and saves a screenshot. The second drags the top-left handle and presses
 * done. It checks the request while the core's executor is blocked, then releases the executor and
 * waits for the completion.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.liveness.DocumentCorners;
import app.liveness.DocumentData;
import app.liveness.FieldImage;
import app.liveness.ScanParams;
import geometry.Point2;
import images.ImageFieldList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The manual crop screen, opened behind the gate on a captured page as the scanner leaves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {
    /**
     * One entry per completion: the callback's action, or -1 when it was called off the main
     * thread.
     */
    private final List<Integer> completions = new ArrayList<>();

    private CropImageActivity openCrop() {
        DocReaderHolder.state.apiState = null;
        DocumentReaderController reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
        // Adds a scan parameter named "Locate" so that the scenario chosen below has a matching
        // entry in the holder's list.
        DocReaderHolder.state.scanParams.add(new ScanParams("Locate", "", "", 0, 0, 0, 0, 0, 0, false, false, false, true, ""));
        reader.processParams.scenario = "Locate";
        reader.processParams.manualCrop = true;

        // The captured page: a white sheet with a grey line on a dark table, 800 x 500.
        Bitmap page = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(100, 80, 700, 420, paint);
        paint.setColor(Color.GRAY);
        canvas.drawRect(150, 150, 500, 170, paint);
        FieldImage image = new FieldImage();
        image.fieldType = 207;
        image.containerType = 1;
        image.lightIndex = 6;
        image.bitmap = page;
        DocumentData results = new DocumentData();
        results.containerList = new ImageFieldList();
        results.containerList.fields.add(image);
        // These corners are exactly the white rectangle drawn above, (100, 80) to (700, 420), so
        // the polygon assertions compare against the sheet's edges.
        DocumentCorners corners = new DocumentCorners();
        corners.leftTop = new Point2(100, 80);
        corners.rightTop = new Point2(700, 80);
        corners.leftBottom = new Point2(100, 420);
        corners.rightBottom = new Point2(700, 420);
        results.documentPositions.add(corners);
        reader.results = results;
        // An end off the main thread counts as -1: the screen's views may only be touched there.
        reader.currentCallback = (action, document, error) ->
                completions.add(Looper.myLooper() == Looper.getMainLooper() ? action : -1);

        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        // Gives the fragment time to finish loading the page; the first test expects its progress
        // bar to be gone by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    @Test
    public void theScreenShowsThePageWithItsPolygonAtTheGivenCorners() throws Exception {
        CropImageActivity activity = openCrop();
        ScanCropFragment crop = activity.cropFragment;
        assertEquals(View.GONE, crop.progressBar.getVisibility());
        assertEquals(View.VISIBLE, crop.polygonView.getVisibility());
        // Going by the assertions, key 0 is the top-left point and key 3 the bottom-right, both in
        // page coordinates. A tolerance of 1 absorbs rounding.
        Map<Integer, PointF> points = crop.polygonView.getPoints();
        assertEquals(100, points.get(0).x, 1);
        assertEquals(80, points.get(0).y, 1);
        assertEquals(700, points.get(3).x, 1);
        assertEquals(420, points.get(3).y, 1);

        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Two frames: the first places the edge handles between the corners, the second shows them.
        root.draw(new Canvas(screen));
        root.draw(new Canvas(screen));
        // FileOutputStream does not create missing directories, so target has to exist first.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/crop-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void doneSendsTheDraggedCornersIntoARecognitionWhoseEndClosesTheScreen() throws Exception {
        CropImageActivity activity = openCrop();
        View corner = activity.cropFragment.polygonView.topLeft;
        long now = SystemClock.uptimeMillis();
        // The coordinates are relative to the handle view. The drag goes from (5, 5) to (25, 15),
        // which moves it right and down, so the point must end past (100, 80).
        corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 25, 15, 0));
        corner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 25, 15, 0));
        PointF dragged = activity.cropFragment.polygonView.getPoints().get(0);
        assertTrue(dragged.x > 100 && dragged.y > 80);

        // The core's one thread is held, so the recognition waits while the request is checked.
        CountDownLatch hold = new CountDownLatch(1);
        DocumentReaderController reader = DocumentReaderController.getInstance();
        reader.engine.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        activity.findViewById(R.id.cropDone).performClick();
        // Read while the recognition is still blocked behind the held task; once the recognition
        // ends, the field is null again (checked at the end).
        DocumentCorners sent = reader.processParams.docPosition;
        // The request carries the dragged point rounded to whole pixels, while the untouched
        // bottom-right corner stays at 700.
        assertEquals(Math.round(dragged.x), sent.leftTop.x);
        assertEquals(Math.round(dragged.y), sent.leftTop.y);
        assertEquals(700, sent.rightBottom.x, 1);
        // 800 is the width of the captured bitmap, so the request describes the whole page and not
        // only the cropped area.
        assertEquals(800, sent.width);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());

        hold.countDown();
        // Up to 500 rounds of draining the looper plus a 10 ms sleep, about 5 s. The loop stops as
        // soon as the callback fires.
        for (int i = 0; i < 500 && completions.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Action 0: the core finished the recognition of the cropped page.
        assertEquals(List.of(0), completions);
        assertTrue(activity.isFinishing());
        assertNull(reader.processParams.docPosition);
    }
}
