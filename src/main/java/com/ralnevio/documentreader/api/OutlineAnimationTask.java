/*
 * Redraws the capture fragment's document outline. It shrinks the document bounds by the border
 * width, hands them to the mask view, and sets a color-filtered stroked shape as the preview
 * layout's foreground. The preview is then revealed either by a short delayed alpha animation,
 * whose end listener reports the outline as shown, or instantly when no refresh is pending. A
 * one-shot overlay callback, if set, receives the preview's drawing rect and is then cleared.
 */
package com.ralnevio.documentreader.api;

import android.animation.ObjectAnimator;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

public final class OutlineAnimationTask implements Runnable {

    /**
     * When false, the stroke is narrowed by the fragment's half indicator size.
     */
    public final boolean inside;
    public final CaptureFragment fragment;
    /**
     * The value "none" skips the outline shape and clears the foreground.
     */
    public final String colorName;
    public final Shape shape;
    public final int color; // RGB

    public OutlineAnimationTask(CaptureFragment fragment, String color, Shape landmarks, int documentOutline,
                                boolean shaped) {
        this.fragment = fragment;
        this.colorName = color;
        this.shape = landmarks;
        this.color = documentOutline;
        this.inside = shaped;
    }

    @Override
    public final void run() {
        Rect previewRect = this.fragment.getDocumentBounds();
        // Unless the pending message is "none", the bounds are inset on every side by the border
        // width. For example, a rect of 0,0 to 100,200 with a border of 4 becomes 4,4 to 96,196.
        if (!"none".equals(this.fragment.pendingMessage)
                && previewRect != null) {
            previewRect.bottom -= this.fragment.borderWidth;
            previewRect.top += this.fragment.borderWidth;
            previewRect.right -= this.fragment.borderWidth;
            previewRect.left += this.fragment.borderWidth;
        }
        // Fades the preview in over 10 ms after a 200 ms delay. Its listener id 3 reports the
        // outline as shown when the fade ends.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(
                this.fragment.previewLayout, View.ALPHA, 0.0f, 1.0f);
        alphaAnimation.setStartDelay(200);
        alphaAnimation.setDuration(10);
        alphaAnimation.addListener(new CaptureAnimatorListener(this.fragment, 3));
        this.fragment.maskView2.setRect(previewRect);
        this.fragment.maskView2.invalidate();
        // The preview starts transparent, and either the animation or the else branch below makes
        // it opaque again.
        this.fragment.previewLayout.setAlpha(0.0f);
        View previewLayout = this.fragment.previewLayout;
        LayerDrawable outline;
        if (this.colorName.equals("none")) {
            outline = null;
        } else {
            Paint.Cap strokeCap = this.fragment.strokeCap2;
            int borderWidth = this.fragment.borderWidth;
            int indicatorSize = this.fragment.halfIndicatorSize;
            ShapeDrawable shapeDrawable = new ShapeDrawable(this.shape);
            Paint paint = shapeDrawable.getPaint();
            // A null cap leaves the paint's default cap in place.
            if (strokeCap != null) {
                paint.setStrokeCap(strokeCap);
            }
            int rgb = this.color;
            // Paints every pixel of the shape in the given RGB color, keeping its alpha
            float[] colorMatrix = {0.0f, 0.0f, 0.0f, 0.0f, (rgb & 0xff0000) / 65535, 0.0f, 0.0f, 0.0f, 0.0f, (rgb & 0xff00) / 255,
                    0.0f, 0.0f, 0.0f, 0.0f, rgb & 0xff, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setStyle(Paint.Style.STROKE);
            // Outside the shape, a border of 12 with a half indicator size of 4 gives an 8 px
            // stroke. Inside, the stroke keeps the full 12.
            float strokeWidth = !this.inside ? borderWidth - indicatorSize : borderWidth;
            paint.setStrokeWidth(strokeWidth);
            paint.setColorFilter(colorFilter);
            Drawable[] layers = {shapeDrawable};
            outline = new LayerDrawable(layers);
            // The stroke is centered on the shape's edge, so insetting the layer by half its
            // width, rounded up, keeps it inside the drawable. An 8 px stroke gives a 4 px inset,
            // and a 9 px stroke gives 5.
            int inset = (int) Math.ceil(strokeWidth / 2.0f);
            outline.setLayerInset(0, inset, inset, inset, inset);
        }
        // A null outline removes any foreground left from an earlier redraw.
        previewLayout.setForeground(outline);
        // needsRefresh is consumed here, so only the first redraw after it is set animates and
        // reports the outline as shown. Later redraws show the preview at once.
        if (this.fragment.needsRefresh) {
            alphaAnimation.start();
            this.fragment.needsRefresh = false;
        } else {
            this.fragment.previewLayout.setAlpha(1.0f);
        }
        // The callback fires once, because it is cleared right after receiving the preview's
        // drawing rect in the view's own coordinates.
        if (this.fragment.overlayCallback != null) {
            Rect drawingRect = new Rect();
            this.fragment.previewLayout.getDrawingRect(drawingRect);
            this.fragment.overlayCallback.accept(drawingRect);
            this.fragment.overlayCallback = null;
        }
    }
}
