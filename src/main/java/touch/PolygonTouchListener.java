/*
 * Drags an edge view of a PolygonView together with its two corner handles. On down it records the
 * touch point and the view's position. On move it compares how far apart the handles lie on each
 * axis and slides the view and handles along one axis only, clamped to the polygon view's bounds.
 * On up it sets the polygon paint color by whether there are exactly four points, and every event
 * ends in a redraw and returns true.
 */
package touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.internal.utils.crop.PolygonView;

import java.util.Map;

public final class PolygonTouchListener implements View.OnTouchListener {
    public PointF lastPosition;
    public final ImageView topHandle;
    public final PointF touchStart;
    public final PolygonView polygonView;
    public final ImageView bottomHandle;

    /**
     * Both handles must be non-null; the first down event overwrites touchStart's coordinates and
     * lastPosition.
     */
    public PolygonTouchListener(PolygonView polygonView, ImageView topHandle, ImageView bottomHandle) {
        this.polygonView = polygonView;
        this.topHandle = topHandle;
        this.bottomHandle = bottomHandle;
        this.touchStart = new PointF();
        this.lastPosition = new PointF();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Actions other than DOWN, UP and MOVE only trigger a redraw.
        int action = event.getAction();
        PointF start = this.touchStart;
        PolygonView polygonView = this.polygonView;

        int dest;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // The offset is measured from the point recorded on down, since touchStart is
                    // not updated during moves.
                    PointF currentPoint = new PointF(event.getX() - start.x, event.getY() - start.y);
                    ImageView topHandle = this.topHandle;
                    ImageView bottomHandle = this.bottomHandle;
                    float deltaX = Math.abs(topHandle.getX() - bottomHandle.getX());
                    float deltaY = Math.abs(topHandle.getY() - bottomHandle.getY());

                    // A handle spread wider than it is tall marks a roughly horizontal edge, which
                    // is moved only up or down. For example, handles at (10,100) and (200,110)
                    // give 190 > 10, so only Y changes. Equal spreads go to the
                    // horizontal-movement branch.
                    if (deltaX > deltaY) {
                        boolean inWidth = currentPoint.y + bottomHandle.getY() + view.getHeight() < polygonView.getHeight();
                        boolean inHeight = bottomHandle.getY() + currentPoint.y > 0.0f;

                        // Each handle is checked on its own: the bottom one moves only if it stays
                        // within the polygon's height, and the top one is tested below, so one
                        // handle can move while the other stays.
                        if (inWidth && inHeight) {
                            view.setY((int) (lastPosition.y + currentPoint.y));
                            lastPosition = new PointF(view.getX(), view.getY());
                            bottomHandle.setY((int) (bottomHandle.getY() + currentPoint.y));
                        }

                        if (topHandle.getY() + currentPoint.y + view.getHeight() < polygonView.getHeight() &&
                            topHandle.getY() + currentPoint.y > 0.0f) {
                            // Stops the view from moving a second time in this event if the
                            // bottom-handle branch already moved it.
                            if (!(inWidth && inHeight)) {
                                view.setY((int) (lastPosition.y + currentPoint.y));
                            }
                            lastPosition = new PointF(view.getX(), view.getY());
                            topHandle.setY((int) (topHandle.getY() + currentPoint.y));
                        }
                    } else {
                        boolean inHorizontal = bottomHandle.getX() + currentPoint.x + view.getWidth() < polygonView.getWidth();
                        boolean outVertical = bottomHandle.getX() + currentPoint.x > 0.0f;

                        // Same per-handle clamping as the vertical case, applied along X against
                        // the polygon view's width.
                        if (inHorizontal && outVertical) {
                            view.setX((int) (lastPosition.x + currentPoint.x));
                            lastPosition = new PointF(view.getX(), view.getY());
                            bottomHandle.setX((int) (bottomHandle.getX() + currentPoint.x));
                        }

                        if (topHandle.getX() + currentPoint.x + view.getWidth() < polygonView.getWidth() &&
                            topHandle.getX() + currentPoint.x > 0.0f) {
                            if (!(inHorizontal && outVertical)) {
                                view.setX((int) (lastPosition.x + currentPoint.x));
                            }
                            lastPosition = new PointF(view.getX(), view.getY());
                            topHandle.setX((int) (topHandle.getX() + currentPoint.x));
                        }
                    }
                }
            } else {
                // Releasing leaves all positions as dragged and only recolors the outline.
                Map<Integer, PointF> points = polygonView.getPoints();
                if (points != null && points.size() == 4) {
                    dest = polygonView.getResources().getColor(2131034220);
                } else {
                    dest = polygonView.getResources().getColor(2131034198);
                }
                polygonView.paint.setColor(dest);
            }
        } else {
            start.x = event.getX();
            start.y = event.getY();
            lastPosition = new PointF(view.getX(), view.getY());
        }

        polygonView.invalidate();
        return true;
    }
}
