/*
 * Draws rounded rectangles, given as fractions of the view's size, and fades the view in when the
 * first set arrives. setDocLivenessRects converts each FloatRect to pixel coordinates and stores
 * it with a new Paint in rects; onDraw draws each pair with a corner radius of 10
 * density-independent pixels.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.liveness.FloatRect;

public class HologramRectView extends View {

    public final float cornerRadius;
    public ArrayList<RectPaintPair> rects;

    public HologramRectView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = getRound();
    }

    private float getRound() {
        return 10f * this.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rects == null || rects.size() == 0) {
            return;
        }

        for (RectPaintPair rectPair: rects) {
            if (rectPair == null) {
                continue;
            }
            // Pairs whose paint has no shader are skipped; paints created in setDocLivenessRects
            // start without one, so a shader must be set on them before anything appears.
            if (rectPair.paint.getShader() == null) {
                continue;
            }
            canvas.drawRoundRect(rectPair.rect, cornerRadius, cornerRadius, rectPair.paint);
        }

    }

    /**
     * Null or empty input keeps the previous rectangles, and the fade-in runs only when none were
     * held before. The y axis is flipped, and right and bottom are read as width and height
     * fractions. Example: a 1000x2000 view and a rect with left 0.25, top 0.75, right 0.5 and
     * bottom 0.25 give left 250, right 750, top 500, bottom 0. Before layout, width and height are
     * 0, so every rectangle has zero size.
     */
    public void setDocLivenessRects(final List<FloatRect> docLinesRects) {
        if (docLinesRects == null || docLinesRects.size() == 0) {
            return;
        }
        if (rects == null || rects.size() == 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            animator.setDuration(250);
            animator.start();
        }
        rects = new ArrayList<RectPaintPair>() ;

        for(FloatRect rect: docLinesRects) {
            int w = getWidth();
            int h = getHeight();
            float nx = rect.left;
            float ny = 1 - rect.top;
            int left = (int) (nx * w);
            int right = (int) (rect.right * w + left);
            int top = (int)(ny * h);
            int bottom = (int) (top - rect.bottom * h);
            RectF docRect = new RectF(left, top, right, bottom);
            Paint p = new Paint();
            rects.add(new RectPaintPair(docRect, p));
        }
    }
}
