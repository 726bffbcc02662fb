/*
 * Draws a document-capture frame and darkens everything outside it. updateBounds sets the frame
 * from a layout rectangle, storing the stroke's centerline box and an outer clipping rectangle,
 * then invalidates and may schedule fadeRunnable. onDraw then draws an optional custom drawable
 * fitted inside the frame, then the frame as a rounded rectangle or four corner marks, and finally
 * a mask over the area outside the clipping rectangle. Stroke color comes from setDrawingColor and
 * mask opacity from the overridden setAlpha, both applied through color-matrix filters.
 */
package com.ralnevio.documentreader.api.internal.utils;

import app.util.CameraOrientationUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import tasks.FadeRunnable;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.R;

public class DrawRectangleView extends View {
    /**
     * shapeType value that draws a full rounded rectangle; 1 draws corner marks instead, and any
     * other value draws no frame, though the mask is still drawn.
     */
    public static final int SHAPE_ROUNDED = 0;
    public final Handler handler;
    /**
     * left, top, width and height describe the centerline of the stroke, inset by padding and half
     * the stroke width; they are set only by updateBounds and are 0 until then.
     */
    public int strokeWidth, top, left, width, height;

    public final Paint strokePaint, fillPaint;

    public int shapeType;
    public float cornerRadius;

    public Drawable customDrawable;
    public ColorMatrixColorFilter drawingColorFilter;
    public final Path clipPath = new Path();
    public Paint maskPaint;
    public RectF clippingRectF;
    public Rect clippingRect;
    public final FadeRunnable fadeRunnable = new FadeRunnable(this, 3);
    /**
     * Delay in milliseconds before fadeRunnable runs after an animated updateBounds; 0 unless
     * setFadeAfter is called.
     */
    public int fadeAfter;
    /**
     * Length in pixels of each arm of a corner mark when shapeType is 1, read from a dimension
     * resource at construction.
     */
    public int cameraFrameLineLength;

    public DrawRectangleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Only stores drawingColorFilter, which onDraw attaches to strokePaint, so this works even
        // though strokePaint is not created yet.
        setDrawingColor(Color.WHITE);
        // Calls this class's override, which builds maskPaint with zero opacity, so the mask
        // starts invisible; the View's own alpha is not changed.
        setAlpha(0f);
        strokeWidth = 10;
        handler = new Handler(Looper.getMainLooper());

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(Color.TRANSPARENT);

        shapeType = SHAPE_ROUNDED;
        Resources resource = context.getResources();
        cameraFrameLineLength = (int) resource.getDimension(R.dimen.camera_frame_line_length);
        resource.getDimension(R.dimen.camera_frame_line_thickness);

        clippingRect = new Rect();
        // Both clipping rectangles start empty and are replaced, not mutated, by updateBounds.
        clippingRectF = new RectF(clippingRect);
        setCornerRadius(10f);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setShapeType(int type) {
        shapeType = type;
    }

    public void setCameraFrameLineCap(Paint.Cap cap) {
        strokePaint.setStrokeCap(cap);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    /**
     * Only the alpha row reads the source pixel: index 18 scales source alpha by the color's alpha
     * over 255, so antialiased stroke edges keep their partial alpha. Example: Color.WHITE gives
     * offsets 255, 255, 255 and an alpha scale of 1.
     */
    public void setDrawingColor(int color) {
        // The channels go into the matrix offsets, so the stroke is drawn in a solid color
        float[] colorMatrix = new float[]{0, 0, 0, 0, (0xff0000 & color) / 65535, 0, 0, 0, 0, (0xff00 & color) / 255, 0, 0, 0, 0, color & 0xff, 0, 0, 0, (color >> 24 & 0xff) / 255f, 0};
        drawingColorFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * Insets the box by the preview_mask_padding dimension plus half the stroke, so the stroke's
     * outer edge lands on the padded box. Example: left 0, width 1000, padding 16 and stroke 10
     * give this.left 21, this.width 958 and a clipping rectangle from 16 to 984. strokeWidth / 2
     * is integer division, so an odd stroke loses half a pixel on each side.
     */
    public void updateBounds(final boolean animated, final int left, final int top, final int width, final int height) {
        float padding = this.getResources().getDimension(R.dimen.preview_mask_padding);

        this.left = (int) (left + padding + strokeWidth / 2);
        this.top = (int) (top + padding + strokeWidth / 2);

        this.width = (int) (width - 2 * padding - strokeWidth);
        this.height = (int) (height - 2 * padding - strokeWidth);

        clippingRect = new Rect(this.left - strokeWidth / 2,
                this.top - strokeWidth / 2,
                this.left + this.width + strokeWidth / 2,
                this.top + this.height + strokeWidth / 2);
        clippingRectF = new RectF(clippingRect);

        // Cancels any fade still pending from an earlier call, so only the latest animated call's
        // fade runs and a non-animated call leaves none pending.
        handler.removeCallbacks(fadeRunnable);
        if (animated) {
            handler.postDelayed(fadeRunnable, fadeAfter);
        }

        invalidate();
    }

    public void setDocFrameRatio(final double docFrameRatio) {
    }

    public void setFramePositionMultiplier(final double docFrameMultiplier) {
    }

    public void setFrameWidthOffset(final int frameWidthOffset) {
    }

    public void setCameraFrameLineLength(int cameraFrameLineLength) {
        this.cameraFrameLineLength = cameraFrameLineLength;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint settings are refreshed on every draw, so setStrokeWidth and setDrawingColor take
        // effect at the next invalidate.
        strokePaint.setColorFilter(drawingColorFilter);
        strokePaint.setStrokeWidth(strokeWidth);
        if (canvas == null) {
            return;
        }

        // Fits the drawable inside the frame, keeping its aspect ratio, and centers it. Example:
        // an 800x400 frame (ratio 2) and a 100x100 drawable (ratio 1) take the first branch,
        // giving 400x400 with xShift 200 and yShift 0.
        if (customDrawable != null) {
            try {
                double frameRatio = (double) width / height;
                double drawableRatio = (double) customDrawable.getMinimumWidth() / customDrawable.getMinimumHeight();

                int realWidth = width;
                int realHeight = height;

                if (frameRatio > drawableRatio) {
                    realHeight = height;
                    realWidth = (int) (realHeight * drawableRatio);
                } else {
                    realWidth = width;
                    realHeight = (int) (realWidth / drawableRatio);
                }

                int xShift = (width - realWidth) / 2;
                int yShift = (height - realHeight) / 2;

                customDrawable.setBounds(xShift + left, yShift + top, xShift + left + realWidth, yShift + top + realHeight);

                // Rotates about the frame center by the angle from getDisplayRotationDegrees; save
                // and restore keep that rotation off the frame and mask drawn below.
                int orientation = CameraOrientationUtil.getDisplayRotationDegrees(0);

                canvas.save();
                canvas.rotate(orientation, left + width / 2, top + height / 2);
                customDrawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                // Any exception while sizing or drawing the drawable is logged, and the frame and
                // mask are still drawn.
                DocumentReaderController.getInstance().logger.logInfoException(e);
            }
        }

        // clipPath is reused across draws, so it is cleared before the new outline is added below.
        clipPath.reset();

        switch (shapeType) {
            case SHAPE_ROUNDED:
                canvas.drawRoundRect(left, top, left + width, top + height, cornerRadius, cornerRadius, strokePaint);
                break;
            case 1:
                // With a positive cornerRadius each corner is a quarter arc, plus straight arms
                // from the arc's end out to cameraFrameLineLength when that length exceeds the
                // radius; with radius 0 each corner is an L-shaped path instead. A length of 0 or
                // less draws no marks.
                if (cameraFrameLineLength > 0) {
                    if (cornerRadius > 0) {
                        if (cameraFrameLineLength > cornerRadius) {
                            // left top
                            canvas.drawLine(left + cornerRadius, top, left + cameraFrameLineLength, top, strokePaint);
                            canvas.drawLine(left, top + cornerRadius, left, top + cameraFrameLineLength, strokePaint);

                            // left bottom
                            canvas.drawLine(left + cornerRadius, top + height, left + cameraFrameLineLength, top + height, strokePaint);
                            canvas.drawLine(left, top + height - cornerRadius, left, top + height - cameraFrameLineLength, strokePaint);

                            // top right
                            canvas.drawLine(left + width - cameraFrameLineLength, top, left + width - cornerRadius, top, strokePaint);
                            canvas.drawLine(left + width, top + cornerRadius, left + width, top + cameraFrameLineLength, strokePaint);

                            // right bottom
                            canvas.drawLine(left + width - cameraFrameLineLength, top + height, left + width - cornerRadius, top + height, strokePaint);
                            canvas.drawLine(left + width, top + height - cameraFrameLineLength, left + width, top + height - cornerRadius, strokePaint);
                        }

                        // Each arc sits in a square of side 2 * cornerRadius at its corner; start
                        // angles 180, 90, 270 and 0 with a 90 degree sweep pick the top-left,
                        // bottom-left, top-right and bottom-right quarters.
                        canvas.drawArc(left, top, left + 2 * cornerRadius, top + 2 * cornerRadius, 180, 90, false, strokePaint);
                        canvas.drawArc(left, top + height - 2 * cornerRadius, left + 2 * cornerRadius, top + height, 90, 90, false, strokePaint);
                        canvas.drawArc(left + width - 2 * cornerRadius, top, left + width, top + 2 * cornerRadius, 270, 90, false, strokePaint);
                        canvas.drawArc(left + width - 2 * cornerRadius, top + height - 2 * cornerRadius, left + width, top + height, 0, 90, false, strokePaint);
                    } else {
                        int right = left + width;
                        int bottom = top + height;
                        // Each moveTo starts a separate corner, so the path holds four
                        // disconnected L shapes whose arms are each cameraFrameLineLength long.
                        Path cameraFramePath = new Path();
                        cameraFramePath.moveTo(left, top + cameraFrameLineLength);
                        cameraFramePath.lineTo(left, top);
                        cameraFramePath.lineTo(left + cameraFrameLineLength, top);
                        cameraFramePath.moveTo(right - cameraFrameLineLength, top);
                        cameraFramePath.lineTo(right, top);
                        cameraFramePath.lineTo(right, top + cameraFrameLineLength);
                        cameraFramePath.moveTo(left, bottom - cameraFrameLineLength);
                        cameraFramePath.lineTo(left, bottom);
                        cameraFramePath.lineTo(left + cameraFrameLineLength, bottom);
                        cameraFramePath.moveTo(right - cameraFrameLineLength, bottom);
                        cameraFramePath.lineTo(right, bottom);
                        cameraFramePath.lineTo(right, bottom - cameraFrameLineLength);
                        canvas.drawPath(cameraFramePath, strokePaint);
                    }
                }
                break;
        }

        // Equals cornerRadius plus half the stroke, to follow the outer edge of the stroke, or 0
        // for sharp corners. Example: radius 10 and stroke 10 give 15.
        float roundRadius = cornerRadius == 0 ? 0f : (strokeWidth / cornerRadius / 2f + 1f) * cornerRadius;
        roundRadius = Math.max(roundRadius, cornerRadius);
        clipPath.addRoundRect(clippingRectF, roundRadius, roundRadius, Path.Direction.CW);
        // Inverse fill makes the path cover everything outside the rounded clipping rectangle, so
        // the clip below limits the mask to the area around the frame.
        clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(clipPath, fillPaint);
        canvas.clipPath(clipPath);
        // maskPaint's filter zeroes the color channels and scales alpha, so this paints black
        // outside the frame at the opacity given to setAlpha; the clip is not undone because this
        // is the last drawing step.
        canvas.drawPaint(maskPaint);
    }

    /**
     * Overrides View.setAlpha without calling super, so it never changes the view's opacity and
     * only rebuilds maskPaint. Example: 0.5 gives a half-opaque black mask, since the default
     * paint color is opaque black and index 18 scales its alpha by 0.5.
     */
    @Override
    public void setAlpha(float alpha) {
        maskPaint = new Paint();
        float[] mat = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, alpha, 0};
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mat);
        maskPaint.setColorFilter(filter);
    }

    public void setCustomDrawable(Drawable drawable) {
        customDrawable = drawable;
    }

    public void setFadeAfter(int fadeAfter) {
        this.fadeAfter = fadeAfter;
    }

    public void setShowLogo(final boolean show) {
    }

    /**
     * Returns the field object itself; updateBounds assigns a new Rect, so a reference obtained
     * earlier keeps the old bounds.
     */
    public Rect getClippingRect() {
        return clippingRect;
    }

}
