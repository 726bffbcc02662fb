/*
 * Sizes and places the capture frame's preview inside CaptureFragment for a given profile, then
 * posts an outline animation. On first use it records the view size and the preview's resting
 * coordinate. It then computes the frame size from the profile's aspect ratios and, when tiltValue
 * or brightnessValue lies in [0, 2], places the preview or the hint by bias. Otherwise it may
 * shift the preview, hints and overlays along the orientation's axis, or rebind the preview
 * between guideline2 and rootLayout2, depending on orientation (0, 1 or 2) and on the "max" and
 * "none" profiles. Last, the mask's corner radii are derived from maxDistance.
 */
package com.ralnevio.documentreader.api;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DocReaderUiStyles;
import app.util.FrameGeometry;

import android.graphics.drawable.shapes.Shape;
import android.view.View;

public final class LayoutUpdater implements Runnable {
    public final CaptureFragment host;
    public final String profile;
    /**
     * When true, and in display mode 1, halfIndicatorSize is also subtracted from the mask radius.
     */
    public final boolean highlight;
    public final int mode;

    public LayoutUpdater(CaptureFragment captureFragment2, String profile, boolean highlight, int mode2) {
        this.host = captureFragment2;
        this.profile = profile;
        this.highlight = highlight;
        this.mode = mode2;
    }

    @Override
    public final void run() {
        CaptureFragment captureFragment = this.host;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                captureFragment.previewLayout.getLayoutParams();
        // A zero in either stored dimension means the size was not recorded yet, so both values
        // are read from the preview's current size.
        if (captureFragment.viewWidth == 0 || captureFragment.viewHeight == 0) {
            captureFragment.viewWidth = captureFragment.previewLayout.getWidth();
            captureFragment.viewHeight = captureFragment.previewLayout.getHeight();
        }
        // -1 marks tiltThreshold as unset. It stores the preview's resting y in orientation 0, or
        // its x otherwise, and later shifts are applied from that base.
        if (captureFragment.tiltThreshold == -1.0f) {
            captureFragment.tiltThreshold = captureFragment.orientation2 == 0 ? captureFragment.previewLayout.getY() : captureFragment.previewLayout.getX();
        }
        captureFragment.contentView.getHeight();
        double secondaryAspectRatio = DocReaderUiStyles.getSecondaryAspectRatio(this.profile, captureFragment.useAltRatio, captureFragment.captureListener);
        double primaryAspectRatio = DocReaderUiStyles.getPrimaryAspectRatio(this.profile, captureFragment.useAltRatio, captureFragment.captureListener);
        geometry.Point2 calculateFrameSize = FrameGeometry.calculateFrameSize(this.profile, captureFragment.orientation2, captureFragment.viewWidth, captureFragment.viewHeight, captureFragment.orientationOffsetA, captureFragment.orientationOffsetB, secondaryAspectRatio, primaryAspectRatio, captureFragment.scaleFactor, captureFragment.cornerMargin);
        captureFragment.frameWidth = calculateFrameSize.x;
        captureFragment.frameHeight = calculateFrameSize.y;
        layoutParams.width = captureFragment.frameWidth;
        layoutParams.height = captureFragment.frameHeight;
        boolean z = false;
        // -1 means no tilt value. Only a value in 0..2, in orientation 0 and outside the "max"
        // profile, places the preview by bias, with 1.0 giving 0.5. z records this so that the
        // shift further down is skipped.
        if (captureFragment.tiltValue != -1.0d && captureFragment.tiltValue >= 0.0d && captureFragment.tiltValue <= 2.0d && captureFragment.orientation2 == 0 && !this.profile.equals("max")) {
            layoutParams.verticalBias = (float) ((captureFragment.tiltValue * 50.0d) / 100.0d);
            layoutParams.topToTop = captureFragment.guideline2.getId();
            layoutParams.bottomToTop = captureFragment.rootLayout2.getId();
            captureFragment.previewLayout.setLayoutParams(layoutParams);
            z = true;
        }
        // The same 0..2 range is halved into a bias. Orientation 0 uses a vertical bias between
        // the parent's top and bottom; the other orientations use a horizontal bias with all four
        // sides tied to the parent and the side links and margins cleared.
        if (captureFragment.brightnessValue != -1.0d && captureFragment.brightnessValue >= 0.0d && captureFragment.brightnessValue <= 2.0d) {
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) captureFragment.textHint.getLayoutParams();
            if (captureFragment.orientation2 == 0) {
                layoutParams2.verticalBias = (float) ((captureFragment.brightnessValue * 50.0d) / 100.0d);
                layoutParams2.topToTop = 0;
                layoutParams2.bottomToBottom = 0;
                layoutParams2.bottomToTop = -1;
                layoutParams2.bottomMargin = 0;
            } else {
                layoutParams2.horizontalBias = (float) ((captureFragment.brightnessValue * 50.0d) / 100.0d);
                layoutParams2.topToTop = 0;
                layoutParams2.bottomToBottom = 0;
                layoutParams2.startToStart = 0;
                layoutParams2.endToEnd = 0;
                layoutParams2.leftToRight = -1;
                layoutParams2.rightToLeft = -1;
                layoutParams2.rightMargin = 0;
                layoutParams2.leftMargin = 0;
            }
            captureFragment.textHint.setLayoutParams(layoutParams2);
        }
        // While verticalShift is 0, the new frame size is committed here; after a shift has been
        // applied, these params are not set at this step.
        if (captureFragment.verticalShift == 0) {
            captureFragment.previewLayout.setLayoutParams(layoutParams);
        }
        // The content view stays laid out in both cases, because INVISIBLE keeps its space while
        // hiding it.
        if (DocumentReaderController.getInstance().initState.showStatus) {
            captureFragment.contentView.setVisibility(View.VISIBLE);
        } else {
            captureFragment.contentView.setVisibility(View.INVISIBLE);
        }
        Shape drawFrame = FrameGeometry.createFrameShape(captureFragment.displayMode, captureFragment.maxDistance, captureFragment.borderWidth, calculateFrameSize.x, calculateFrameSize.y);
        int height = captureFragment.buttonRight.getHeight();
        int orientation = captureFragment.orientation2;
        int i = 0;
        // i2 is the free space on one side of the frame along the shift axis. For example, in
        // orientation 0 a viewHeight of 1600 and a frameHeight of 1000 give 300. Orientations 1
        // and 2 use widths, and any other orientation gives 0.
        int i2 = orientation != 0 ? (orientation == 1 || orientation == 2) ? (captureFragment.viewWidth - captureFragment.frameWidth) / 2 : 0 : (captureFragment.viewHeight - captureFragment.frameHeight) / 2;
        // i3 is the gap between guideline2 and rootLayout2 along the shift axis; orientation 1
        // measures it from the root's right edge.
        int i3 = orientation != 0 ? orientation != 1 ? orientation != 2 ? 0 : (int) Math.abs(captureFragment.rootLayout2.getX() - captureFragment.guideline2.getX()) : (int) Math.abs((captureFragment.rootLayout2.getX() + captureFragment.rootLayout2.getWidth()) - captureFragment.guideline2.getX()) : (int) (captureFragment.rootLayout2.getY() - captureFragment.guideline2.getY());
        int max = Math.max(captureFragment.viewWidth, captureFragment.viewHeight);
        // abs is what remains of the larger view side after both positions are taken away. Half of
        // it, negated, becomes the shift or the field offset.
        int abs = orientation != 0 ? orientation != 1 ? orientation != 2 ? 0 : (int) ((max - captureFragment.rootLayout2.getX()) - captureFragment.guideline2.getX()) : (int) Math.abs((captureFragment.rootLayout2.getX() + captureFragment.rootLayout2.getWidth()) - (max - captureFragment.guideline2.getX())) : (int) ((max - captureFragment.rootLayout2.getY()) - captureFragment.guideline2.getY());
        // i4 is the frame's extent along the shift axis.
        int i4 = captureFragment.orientation2 == 0 ? captureFragment.frameHeight : captureFragment.frameWidth;
        // A shift happens only when no tilt layout was applied, the preview coordinate recorded
        // in tiltThreshold still equals it, and the gap i3 exceeds the frame extent i4.
        if (!z && captureFragment.tiltThreshold == (captureFragment.orientation2 == 0 ? captureFragment.previewLayout.getY() : captureFragment.previewLayout.getX()) && i3 > i4) {
            // i becomes 1 when the side space exceeds 2.3 button heights; for example, i2 300 with
            // a height of 100 passes the limit of 230. After a non-zero shift the preview no
            // longer sits at tiltThreshold, so this branch is not entered again.
            if (((float) i2) > ((float) height) * 2.3f) {
                i = 1;
            }
            if (captureFragment.orientation2 != 0 || this.profile.equals("max") || this.profile.equals("none") || i == 0) {
                captureFragment.fieldOffset = -abs / 2;
                captureFragment.verticalShift = -abs / 2;
            } else {
                // Shifts only by the excess over 2.3 button heights; for example, 300 - 230 gives
                // a shift of -70.
                captureFragment.fieldOffset = (int) (-(((float) i2) - ((float) height) * 2.3f));
                captureFragment.verticalShift = (int) (-(((float) i2) - ((float) height) * 2.3f));
            }
            // The hints move by half of the amount by which the gap exceeds the frame extent.
            captureFragment.adjustHintPosition((i3 - i4) / 2, primaryAspectRatio);
            int i5 = captureFragment.orientation2;
            int i6 = captureFragment.verticalShift;
            if (i5 == 0) {
                // The preview is placed at an absolute position from its resting y, while the
                // other views below are moved relative to their current position.
                captureFragment.previewLayout.setY(captureFragment.tiltThreshold + ((float) i6));
                captureFragment.shiftHints(i5, i6);
                // The spinner moves only while progressRatio is unset (-1).
                if (captureFragment.progressRatio == -1.0d && i5 == 0) {
                    int y = (int) captureFragment.spinner.getY();
                    captureFragment.spinner.setY(y + i6);
                }
                int y2 = (int) captureFragment.imageOverlayA.getY();
                int y3 = (int) captureFragment.imageOverlayB.getY();
                captureFragment.imageOverlayA.setY(y2 + i6);
                captureFragment.imageOverlayB.setY(y3 + i6);
                // rangeIndicator may be null; it is moved only when present.
                View view = captureFragment.rangeIndicator;
                if (view != null) {
                    view.setY(view.getY() + ((float) i6));
                }
            } else if (i5 == 1) {
                // Orientation 1 negates the shift for the preview and for the dependent views
                // too.
                captureFragment.previewLayout.setX(captureFragment.tiltThreshold - ((float) i6));
                int i7 = -i6;
                captureFragment.shiftHints(i5, i7);
                if (i5 != 0) {
                    int x = (int) captureFragment.contentView.getX();
                    captureFragment.contentView.setX(x + i7);
                }
            } else if (i5 == 2) {
                captureFragment.previewLayout.setX(captureFragment.tiltThreshold + ((float) i6));
                captureFragment.shiftHints(i5, i6);
                if (i5 != 0) {
                    int x2 = (int) captureFragment.contentView.getX();
                    captureFragment.contentView.setX(x2 + i6);
                }
            }
            // The hologram image follows the shift only in orientation 0.
            if (i5 == 0) {
                captureFragment.hologramImage.setY(captureFragment.hologramImage.getY() + i6);
            }
        } else if (captureFragment.orientation2 == 0 && captureFragment.verticalShift == 0 && this.profile.equals("max") && i3 < i4) {
            // For the "max" profile, when the gap is smaller than the frame, a height of 0
            // stretches the preview between guideline2 and rootLayout2 instead of shifting it.
            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) captureFragment.previewLayout.getLayoutParams();
            layoutParams3.height = 0;
            layoutParams3.topToTop = captureFragment.guideline2.getId();
            layoutParams3.bottomToTop = captureFragment.rootLayout2.getId();
            captureFragment.fieldOffset = -abs / 2;
            captureFragment.adjustHintPosition((i3 - i4) / 2, primaryAspectRatio);
        } else if (captureFragment.orientation2 == 1 && captureFragment.verticalShift == 0 && !this.profile.equals("none")) {
            ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) captureFragment.previewLayout.getLayoutParams();
            // Rebinds only when the gap is narrower than the frame. A width of 0 lets the preview
            // fill the space between rootLayout2 and guideline2.
            if (i3 < i4) {
                layoutParams4.leftToRight = captureFragment.rootLayout2.getId();
                layoutParams4.rightToRight = captureFragment.guideline2.getId();
                layoutParams4.leftToLeft = -1;
                layoutParams4.width = 0;
                captureFragment.previewLayout.setLayoutParams(layoutParams4);
                captureFragment.fieldOffset = -abs / 2;
            }
        } else if (captureFragment.orientation2 == 2 && captureFragment.verticalShift == 0 && !this.profile.equals("none")) {
            ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) captureFragment.previewLayout.getLayoutParams();
            // Mirrors the orientation 1 case for the opposite side: the preview is bound from
            // guideline2 to rootLayout2.
            if (i3 < i4) {
                layoutParams5.rightToRight = -1;
                layoutParams5.leftToLeft = captureFragment.guideline2.getId();
                layoutParams5.rightToLeft = captureFragment.rootLayout2.getId();
                layoutParams5.width = 0;
                captureFragment.previewLayout.setLayoutParams(layoutParams5);
                captureFragment.fieldOffset = -abs / 2;
            }
        } else if (captureFragment.orientation2 == 0 && this.profile.equals("none") && captureFragment.orientationOffsetB > i3) {
            // With the "none" profile, when orientationOffsetB exceeds the gap, textMain is
            // anchored above rootLayout2 instead of to any top constraint.
            ConstraintLayout.LayoutParams layoutParams6 = (ConstraintLayout.LayoutParams) captureFragment.textMain.getLayoutParams();
            layoutParams6.topToTop = -1;
            layoutParams6.topToBottom = -1;
            layoutParams6.bottomToTop = captureFragment.rootLayout2.getId();
            captureFragment.textMain.setLayoutParams(layoutParams6);
        }
        // The hint is chained above textMain only in orientation 0, and only when no valid
        // brightness bias was applied and pendingMessage is "max", or "none" outside the FullAuth
        // listener.
        if ((captureFragment.brightnessValue == -1.0d || !(captureFragment.brightnessValue >= 0.0d) || !(captureFragment.brightnessValue <= 2.0d)) && ((!captureFragment.captureListener.name.equals("FullAuth") && "none".equals(captureFragment.pendingMessage)) || "max".equals(captureFragment.pendingMessage))) {
            if (captureFragment.orientation2 == 0) {
                ConstraintLayout.LayoutParams layoutParams7 = (ConstraintLayout.LayoutParams) captureFragment.textHint.getLayoutParams();
                layoutParams7.bottomToTop = captureFragment.textMain.getId();
                captureFragment.textHint.setLayoutParams(layoutParams7);
            }
        }
        int i8 = captureFragment.halfIndicatorSize;
        float f = captureFragment.maxDistance;
        // In display mode 1 the radius subtracts cornerRadius, plus halfIndicatorSize when
        // highlight is set; other modes subtract half of cornerRadius. For example, maxDistance
        // 40, cornerRadius 8 and a half size of 4 give 28 with highlight on, or 36 in other modes.
        // The int cast truncates any fraction.
        float radius = (float) ((int) (captureFragment.displayMode == 1 ? f - ((this.highlight ? i8 : 0) + captureFragment.cornerRadius) : f - (captureFragment.cornerRadius / 2.0f)));
        // Eight equal values give one x/y pair for each of the four corners.
        float[] fArr = {radius, radius, radius, radius, radius, radius, radius, radius};
        captureFragment.maskView2.setRadius(fArr);
        // Posted to the preview's queue, so the outline animation runs after this method returns,
        // with the frame shape computed above.
        captureFragment.previewLayout.post(new OutlineAnimationTask(captureFragment, this.profile, drawFrame, this.mode, this.highlight));
    }
}
