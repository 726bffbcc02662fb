/*
 * Draws a filled circular bullet of a given color in a text line's leading margin, only on the
 * line where the span begins. Hardware-accelerated canvases use a shared cached Path of radius 12,
 * translated into place. Other canvases draw a circle of radius 10 directly. The paint's color and
 * style are restored afterwards, so the text itself is not affected.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public final class CircleBulletSpan implements LeadingMarginSpan {
    // Shared bullet shape for hardware-accelerated canvases, built on first use.
    public static Path cachedPath;
    public final int color;

    public CircleBulletSpan(int i) {
        this.color = i;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int i, int i2, int i3, int i4, int i5, CharSequence charSequence, int i6, int i7, boolean z, Layout layout) {
        // i6 is the start of the line being drawn. Comparing it with the span start draws a single
        // bullet even when the span covers several lines.
        if (((Spanned) charSequence).getSpanStart(this) == i6) {
            Paint.Style style = paint.getStyle();
            int color = paint.getColor();
            paint.setColor(this.color);
            paint.setStyle(Paint.Style.FILL);
            if (canvas.isHardwareAccelerated()) {
                if (cachedPath == null) {
                    Path path = new Path();
                    cachedPath = path;
                    path.addCircle(0.0f, 0.0f, 10 * 1.2f, Path.Direction.CW);
                }
                canvas.save();
                // The center x is the margin x plus the direction times 13 (radius 12 plus 1); for
                // example, x 0 with direction 1 gives 13. The center y lies midway between the
                // line's top and bottom.
                canvas.translate(i + (i2 * (10 * 1.2f + 1.0f)), (i3 + i5) / 2.0f);
                canvas.drawPath(cachedPath, paint);
                canvas.restore();
            } else {
                canvas.drawCircle(i + (i2 * 11), (i3 + i5) / 2.0f, 10, paint);
            }
            paint.setColor(color);
            paint.setStyle(style);
        }
    }

    @Override
    public final int getLeadingMargin(boolean z) {
        // Reserves a fixed 40 px margin on every line, whether or not it is the first line.
        return 40;
    }
}
