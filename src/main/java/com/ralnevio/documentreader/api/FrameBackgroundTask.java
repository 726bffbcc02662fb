/*
 * Sizes and styles the document frame on the capture overlay. Mode 0 only reposts itself as mode 1
 * through documentLayout, so the real work runs on the UI thread after the view is attached. Mode
 * 1 computes the frame size from the style, orientation, cached container size and the fragment's
 * offsets and ratios. It writes that size into the layout params and the fragment's size fields,
 * sets the vertical bias, and draws a stroked frame unless the style is none. It then sets the
 * mask corner radii and registers overlayListener, so the mask follows the next layout change.
 */
package com.ralnevio.documentreader.api;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import geometry.Point2;
import app.util.DocReaderUiStyles;
import app.util.FrameGeometry;

public final class FrameBackgroundTask implements Runnable {
    public final int mode;
    public final CaptureOverlayFragment owner;
    public final String style;
    public final int color;

    public FrameBackgroundTask(CaptureOverlayFragment fragment, String frameStyle, int highlightColor, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.style = frameStyle;
        this.color = highlightColor;
    }

    @Override
    public final void run() {
        int frameColor = this.color;
        CaptureOverlayFragment fragment = this.owner;
        switch (mode) {
            case 0:
                // View.post runs the new task on the UI thread once documentLayout is attached, so
                // the width and height read below normally come from a finished layout pass.
                fragment.documentLayout.post(new FrameBackgroundTask(fragment, this.style, frameColor, 1));
                return;
            default:
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.documentLayout.getLayoutParams();
                // The container size is cached once in rectangleMargin and marginValue and read
                // again only while either value is 0. Later runs keep the first size, such as 1080
                // by 1500, because the layout is resized to the frame below, and reading it again
                // would feed the frame size back in.
                if (fragment.rectangleMargin == 0 || fragment.marginValue == 0) {
                    fragment.rectangleMargin = fragment.documentLayout.getWidth();
                    fragment.marginValue = fragment.documentLayout.getHeight();
                }

                // Both aspect ratios depend on the style, on whether a capture has happened, and
                // on the event listener, so the frame can change shape after a capture.
                double secondaryRatio = DocReaderUiStyles.getSecondaryAspectRatio(
                        style,
                        fragment.wasCaptured,
                        fragment.eventListener
                );
                double primaryRatio = DocReaderUiStyles.getPrimaryAspectRatio(
                        style,
                        fragment.wasCaptured,
                        fragment.eventListener
                );

                Point2 frameSize = FrameGeometry.calculateFrameSize(
                        style,
                        fragment.orientation,
                        fragment.rectangleMargin,
                        fragment.marginValue,
                        fragment.orientationOffsetA,
                        fragment.orientationOffsetB,
                        secondaryRatio,
                        primaryRatio,
                        fragment.cornerRadius,
                        fragment.cornerMargin
                );

                // The computed size goes both into the layout params and into screenWidth and
                // screenHeight, so other fragment code sees the same frame size.
                params.width = frameSize.x;
                params.height = frameSize.y;
                fragment.screenWidth = frameSize.x;
                fragment.screenHeight = frameSize.y;

                // In orientation 0 with any style but max, the bias is widthRatio times 50 over
                // 100: a widthRatio of 1.0 centres the frame at 0.5, and 0.6 gives 0.3, higher on
                // screen. All other cases are centred.
                if (fragment.orientation == 0 && !style.equals("max")) {
                    params.verticalBias = (float) (fragment.widthRatio * 50.0D / 100.0D);
                } else {
                    params.verticalBias = 0.5F;
                }

                fragment.documentLayout.setLayoutParams(params);

                // The divider's visibility is set again on every run from the controller's
                // initState flag.
                if (DocumentReaderController.getInstance().initState.enabled) {
                    fragment.dividerView.setVisibility(View.VISIBLE);
                } else {
                    fragment.dividerView.setVisibility(View.INVISIBLE);
                }

                // All eight radii, x and y for the four corners, use progressScale, the same value
                // passed to createFrameShape, so the mask corners match the drawn frame.
                float radius = fragment.progressScale;
                float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                Shape frameShape = FrameGeometry.createFrameShape(
                        fragment.layoutMode,
                        fragment.progressScale,
                        fragment.holoWidth,
                        frameSize.x,
                        frameSize.y
                );

                Drawable background;
                // Style none clears any earlier background rather than leaving the old frame
                // drawn.
                if (style.equals("none")) {
                    background = null;
                } else {
                    ShapeDrawable shapeDrawable = new ShapeDrawable(frameShape);
                    Paint paint = shapeDrawable.getPaint();
                    if (fragment.strokeCap != null) {
                        paint.setStrokeCap(fragment.strokeCap);
                    }
                    // Color matrix that paints the stroke with the RGB channels of frameColor
                    float[] colorMatrix = {0.0F, 0.0F, 0.0F, 0.0F, (0xff0000 & frameColor) / 65535, 0.0F, 0.0F, 0.0F, 0.0F,
                            (0xff00 & frameColor) / 255, 0.0F, 0.0F, 0.0F, 0.0F, frameColor & 0xff, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    // The stroke is centred on the shape edge, so the layer is inset by half the
                    // stroke width on every side to keep it inside the view. A width of 8 gives an
                    // inset of 4, and 7 gives 3 by integer division.
                    paint.setStrokeWidth(fragment.rotationAngle);
                    LayerDrawable layered = new LayerDrawable(new Drawable[]{shapeDrawable});
                    int borderOffset = fragment.rotationAngle / 2;
                    layered.setLayerInset(0, borderOffset, borderOffset, borderOffset, borderOffset);
                    background = layered;
                }
                fragment.documentLayout.setBackground(background);
                fragment.maskView.setRadius(cornerRadii);
                // LayoutChangeListener in mode 0 removes fragment.overlayListener after updating
                // the mask, so adding it here makes the mask follow the next layout change only.
                fragment.documentLayout.addOnLayoutChangeListener(fragment.overlayListener);
                return;
        }
    }
}
