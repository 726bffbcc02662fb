/*
 * Draws an adjustable four-sided outline over its children: eight circle handle images sit in this
 * FrameLayout. Four corner handles are moved by a PolygonDragListener, and four edge-midpoint
 * handles each get a PolygonTouchListener bound to the two corners of their edge. On every
 * dispatchDraw the view draws lines joining the corner handles' centres, then moves each mid
 * handle halfway between its two corners, so the corner positions are the only real state.
 * getPoints reads the corners back scaled by scaleX and scaleY, and setPoints places them from a
 * map keyed 0 to 3.
 */
package com.ralnevio.documentreader.api.internal.utils.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.R;

import touch.PolygonDragListener;
import touch.PolygonTouchListener;

import java.util.HashMap;
import java.util.Map;

public class PolygonView extends FrameLayout {
    public final Paint paint;
    public final Context context;

    public final ImageView topLeft;
    public final ImageView topRight;
    public final ImageView topMid;

    public final ImageView leftMid;
    public final ImageView rightMid;

    public final ImageView bottomLeft;
    public final ImageView bottomRight;
    public final ImageView bottomMid;

    /**
     * Multipliers applied only by getPoints to turn handle positions into another coordinate
     * space; with the default 1 positions come back unchanged, while scaleX 2 turns a handle at x
     * 150 into 300.
     */
    public float scaleX = 1, scaleY = 1;

    /**
     * Builds one handle: a wrap-content circle image at (x, y) with its own PolygonDragListener,
     * which is given a back-reference to this view and fresh PointF objects for touch start and
     * last position, so no two handles share drag state.
     */
    public final ImageView createCornerView(int x, int y) {
        ImageView corner = new ImageView(context);
        corner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        corner.setImageResource(R.drawable.circle);
        corner.setX(x);
        corner.setY(y);
        PolygonDragListener dragListener = new PolygonDragListener();
        dragListener.polygonView = this;
        dragListener.touchStart = new PointF();
        dragListener.lastPosition = new PointF();
        corner.setOnTouchListener(dragListener);
        return corner;
    }

    public PolygonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.primary));
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);

        // getWidth and getHeight return 0 while the constructor runs, because no layout has
        // happened yet, so these start positions all fall on the left or top edge until setPoints
        // or a drag moves the corners.
        topLeft = createCornerView(0, 0);
        topRight = createCornerView(getWidth(), 0);

        bottomLeft = createCornerView(0, getHeight());
        bottomRight = createCornerView(getWidth(), getHeight());


        leftMid = createCornerView(0, getHeight() / 2);
        // A view keeps only one touch listener, so this replaces the drag listener set by
        // createCornerView; the mid handle's listener is handed the two corners of its edge, here
        // topLeft and bottomLeft.
        leftMid.setOnTouchListener(new PolygonTouchListener(this, topLeft, bottomLeft));

        topMid = createCornerView(0, getWidth() / 2);
        topMid.setOnTouchListener(new PolygonTouchListener(this, topLeft, topRight));

        bottomMid = createCornerView(0, getHeight() / 2);
        bottomMid.setOnTouchListener(new PolygonTouchListener(this, bottomLeft, bottomRight));

        rightMid = createCornerView(0, getHeight() / 2);
        rightMid.setOnTouchListener(new PolygonTouchListener(this, topRight, bottomRight));

        // Children are drawn in the order they are added and receive touches in reverse order, so
        // the two bottom corners added last sit on top of the other handles.
        addView(topLeft);
        addView(topRight);
        addView(leftMid);
        addView(topMid);
        addView(bottomMid);
        addView(rightMid);
        addView(bottomLeft);
        addView(bottomRight);
    }

    /**
     * Keys 0 to 3 hold top left, top right, bottom left and bottom right. Each value is the handle
     * view's top-left position rather than its centre, multiplied by scaleX or scaleY, in a new
     * PointF on every call.
     */
    public Map<Integer, PointF> getPoints() {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(topLeft.getX() * scaleX, topLeft.getY() * scaleY));
        pointFMap.put(1, new PointF(topRight.getX() * scaleX, topRight.getY() * scaleY));
        pointFMap.put(2, new PointF(bottomLeft.getX() * scaleX, bottomLeft.getY() * scaleY));
        pointFMap.put(3, new PointF(bottomRight.getX() * scaleX, bottomRight.getY() * scaleY));
        return pointFMap;
    }

    /**
     * Expects keys 0, 1, 2 and 3 all to be present; a missing key makes get return null and the x
     * access throws a NullPointerException. Values are applied directly as view positions, with no
     * scale division.
     */
    private void setPointsCoordinates(Map<Integer, PointF> pointMap) {
        topLeft.setX(pointMap.get(0).x);
        topLeft.setY(pointMap.get(0).y);

        topRight.setX(pointMap.get(1).x);
        topRight.setY(pointMap.get(1).y);

        bottomLeft.setX(pointMap.get(2).x);
        bottomLeft.setY(pointMap.get(2).y);

        bottomRight.setX(pointMap.get(3).x);
        bottomRight.setY(pointMap.get(3).y);
    }

    public void setPoints(Map<Integer, PointF> pointMap) {
        // A map whose size is not exactly four is ignored, leaving the handles where they were.
        if (pointMap.size() == 4) setPointsCoordinates(pointMap);
    }

    @Override
    public final void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The children, that is the handles, are drawn first, and the outline is then drawn over
        // them.
        super.dispatchDraw(canvas);
        // Each edge joins handle centres, found as position plus half the handle's width or
        // height; a 40-pixel handle at (100, 50) gives the point (120, 70). The four calls draw
        // the left, top, right and bottom edges in that order.
        canvas.drawLine(topLeft.getX() + topLeft.getWidth() / 2, topLeft.getY() + topLeft.getHeight() / 2,
                bottomLeft.getX() + bottomLeft.getWidth() / 2, bottomLeft.getY() + bottomLeft.getHeight() / 2, paint);
        canvas.drawLine(topLeft.getX() + topLeft.getWidth() / 2, topLeft.getY() + topLeft.getHeight() / 2,
                topRight.getX() + topRight.getWidth() / 2, topRight.getY() + topRight.getHeight() / 2, paint);
        canvas.drawLine(topRight.getX() + topRight.getWidth() / 2, topRight.getY() + topRight.getHeight() / 2,
                bottomRight.getX() + bottomRight.getWidth() / 2, bottomRight.getY() + bottomRight.getHeight() / 2, paint);
        canvas.drawLine(bottomLeft.getX() + bottomLeft.getWidth() / 2, bottomLeft.getY() + bottomLeft.getHeight() / 2,
                bottomRight.getX() + bottomRight.getWidth() / 2, bottomRight.getY() + bottomRight.getHeight() / 2, paint);

        // The mid handles are placed on every draw halfway between the top-left positions of their
        // two corners. For example, topLeft x 100 and bottomLeft x 300 give leftMid x 300 - 200 /
        // 2 = 200, so the midpoints follow whatever the corners did since the last frame.
        leftMid.setX(bottomLeft.getX() - (bottomLeft.getX() - topLeft.getX()) / 2);
        leftMid.setY(bottomLeft.getY() - (bottomLeft.getY() - topLeft.getY()) / 2);

        rightMid.setX(bottomRight.getX() - (bottomRight.getX() - topRight.getX()) / 2);
        rightMid.setY(bottomRight.getY() - (bottomRight.getY() - topRight.getY()) / 2);

        bottomMid.setX(bottomRight.getX() - (bottomRight.getX() - bottomLeft.getX()) / 2);
        bottomMid.setY(bottomRight.getY() - (bottomRight.getY() - bottomLeft.getY()) / 2);

        topMid.setX(topRight.getX() - (topRight.getX() - topLeft.getX()) / 2);
        topMid.setY(topRight.getY() - (topRight.getY() - topLeft.getY()) / 2);
    }
}
