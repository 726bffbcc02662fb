/*
 * Drags a view inside a PolygonView using MotionEvent action codes. On down (0) it records the
 * touch point and the view's position. On move (2) it shifts the view by the pointer's offset from
 * that start, and on up (1) it colors the polygon paint by whether there are exactly four points.
 * Every event ends in a redraw and is consumed; touchStart and polygonView must be set before the
 * first event.
 */
package touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;

import java.util.Map;

public final class PolygonDragListener implements View.OnTouchListener {
    public PolygonView polygonView;
    public PointF lastPosition;
    public PointF touchStart;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        PointF start = this.touchStart;
        PolygonView polygonView = this.polygonView;

        int color;
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    PointF currentPoint = new PointF(event.getX() - start.x, event.getY() - start.y);
                    PointF lastPosition = this.lastPosition;

                    // The move happens only if both axes fit, so when either bound fails the view
                    // stays put. The new x and y must be above 0, and the new right and bottom
                    // edges must be below the polygon view's width and height. For example, x 100,
                    // dx 30 and view width 40 inside a width of 500 gives 130.
                    if ((lastPosition.x + currentPoint.x + view.getWidth()) < polygonView.getWidth() &&
                        (this.lastPosition.y + currentPoint.y + view.getHeight()) < polygonView.getHeight()) {
                        PointF lastPosition2 = this.lastPosition;
                        if (lastPosition2.x + currentPoint.x > 0.0f && lastPosition2.y + currentPoint.y > 0.0f) {
                            view.setX((int) (lastPosition2.x + currentPoint.x));
                            view.setY((int) (this.lastPosition.y + currentPoint.y));
                            this.lastPosition = new PointF(view.getX(), view.getY());
                        }
                    }
                }
            } else {
                Map<Integer, PointF> points = polygonView.getPoints();
                if (points != null && points.size() == 4) {
                    color = polygonView.getResources().getColor(2131034220);
                } else {
                    color = polygonView.getResources().getColor(2131034198);
                }
                polygonView.paint.setColor(color);
            }
        } else {
            start.x = event.getX();
            start.y = event.getY();
            this.lastPosition = new PointF(view.getX(), view.getY());
        }

        polygonView.invalidate();
        return true;
    }
}
