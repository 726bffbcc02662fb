package app.util;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Arrays;

import geometry.Point2;

/** Size and outline of the capture screen's document frame, shared by both overlay fragments. */
public abstract class FrameGeometry {

    /**
     * The frame inside a viewWidth x viewHeight area, within the part of it that the camera preview
     * covers (previewWidth x previewHeight, already turned to the screen's orientation; 0 where
     * unknown). Portrait (orientation 0) keeps the secondary width/height ratio, landscape the
     * primary; a ratio of 0 ("max") fills the area less the margin, and the frame shrinks to keep
     * its ratio inside the height. The size does not depend on the corner value (radius or scale).
     */
    public static Point2 calculateFrameSize(String mode, int orientation, int viewWidth, int viewHeight,
                                            int previewWidth, int previewHeight, double secondaryRatio,
                                            double primaryRatio, float corner, int margin) {
        int width = Math.max(0, (previewWidth > 0 ? Math.min(viewWidth, previewWidth) : viewWidth) - 2 * margin);
        int height = Math.max(0, (previewHeight > 0 ? Math.min(viewHeight, previewHeight) : viewHeight) - 2 * margin);
        double ratio = orientation == 0 ? secondaryRatio : primaryRatio;
        Point2 size = new Point2();
        if ("max".equals(mode) || !(ratio > 0)) {
            size.x = width;
            size.y = height;
        } else if (width / ratio <= height) {
            size.x = width;
            size.y = (int) (width / ratio);
        } else {
            size.x = (int) (height * ratio);
            size.y = height;
        }
        return size;
    }

    /**
     * The frame's stroke as a shape of width x height: layout mode 1 draws corner brackets a
     * quarter of the shorter side long, any other mode a full outline with the given corner radius.
     */
    public static Shape createFrameShape(int layoutMode, float radius, int strokeWidth, int width, int height) {
        if (layoutMode == 1) {
            float len = Math.min(width, height) / 4f;
            float s = strokeWidth;
            Path path = new Path();
            for (int corner = 0; corner < 4; corner++) {
                float x = corner % 2 == 0 ? 0 : width - len;
                float y = corner < 2 ? 0 : height - s;
                path.addRect(x, y, x + len, y + s, Path.Direction.CW);
                x = corner % 2 == 0 ? 0 : width - s;
                y = corner < 2 ? 0 : height - len;
                path.addRect(x, y, x + s, y + len, Path.Direction.CW);
            }
            return new PathShape(path, width, height);
        }
        float[] outer = new float[8];
        float[] inner = new float[8];
        Arrays.fill(outer, radius);
        Arrays.fill(inner, Math.max(0, radius - strokeWidth));
        return new RoundRectShape(outer, new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth), inner);
    }
}
