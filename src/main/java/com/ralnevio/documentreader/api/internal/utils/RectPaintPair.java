/*
 * Pairs a rectangle with its paint; the references are final, but both objects stay mutable.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Paint;
import android.graphics.RectF;

public final class RectPaintPair {
    public final RectF rect;
    public final Paint paint;

    public RectPaintPair(RectF rect, Paint paint) {
        this.rect = rect;
        this.paint = paint;
    }
}
