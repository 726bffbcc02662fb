/*
 * Lays out a 1000 by 800 PolygonView with four corner points and drags its edge handles with
 * synthetic touch events. Dragging the top middle handle down moves both top corners by the same
 * amount and leaves their x alone. Dragging the right middle handle left then moves both right
 * corners sideways and keeps the y they already had.
 */
package touch;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolygonDragTest {

    /**
     * Judging by the coordinates the assertions expect, keys 0 to 3 are the top-left, top-right,
     * bottom-left and bottom-right corners.
     */
    private static PolygonView polygon() {
        PolygonView view = new PolygonView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 1000, 800);
        Map<Integer, PointF> points = new HashMap<>();
        points.put(0, new PointF(100, 100));
        points.put(1, new PointF(800, 100));
        points.put(2, new PointF(100, 600));
        points.put(3, new PointF(800, 600));
        view.setPoints(points);
        return view;
    }

    private static void drag(View handle, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and start at 10,10 in the handle's coordinates, so
        // only the offset between DOWN and MOVE carries the drag; the last argument is a meta
        // state of 0.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void anEdgeHandleMovesAHorizontalEdgeVerticallyAndAVerticalEdgeSideways() {
        PolygonView view = polygon();
        // The handle's y is pinned at the top edge's 100, so the 40 pixel drag lands both top
        // corners at 100 + 40 = 140.
        view.topMid.setY(100);
        drag(view.topMid, 0, 40);
        assertEquals(140, view.topLeft.getY(), 0.01);
        assertEquals(140, view.topRight.getY(), 0.01);
        assertEquals(100, view.topLeft.getX(), 0.01);

        // 800 - 60 = 740 for both right corners, while topRight keeps the y of 140 from the first
        // drag.
        drag(view.rightMid, -60, 0);
        assertEquals(740, view.topRight.getX(), 0.01);
        assertEquals(740, view.bottomRight.getX(), 0.01);
        assertEquals(140, view.topRight.getY(), 0.01);
    }
}
