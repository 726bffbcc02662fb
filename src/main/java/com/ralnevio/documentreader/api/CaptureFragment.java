/*
 * Drives the camera-capture overlay: it inflates a portrait, left or right layout according to the
 * stored orientation, binds its views, and exposes setters that a host and presenter call to style
 * buttons, hints, the preview mask, a range bar, frame images and a hologram animation. Almost
 * every UI setter first calls isInactive, so it does nothing until setupView has marked the view
 * ready and while the fragment is not added. onAttach resolves the host callback and dimensions,
 * onViewCreated runs setupView, onResume asks the host activity to start scanning, and onPause
 * releases the hologram animator. Layout-dependent work is posted to a view's queue as helper
 * tasks that get this fragment.
 */
package com.ralnevio.documentreader.api;

import app.util.DocReaderUiStyles;
import app.util.CameraOrientationUtil;
import app.util.ResourceFlags;
import app.overlay.animation.PageFlipTask;
import hologram.HologramAnimator;
import com.ralnevio.common.customization.CustomizationViews;
import app.liveness.ScanParams;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.internal.utils.HologramRectView;
import com.ralnevio.documentreader.api.internal.utils.PreviewMaskView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Mostly public state: setters store values here, and the posted helper tasks and listeners each
 * get a reference to this fragment.
 */
public class CaptureFragment extends CaptureOverlayFragment {

    public static final Object LOCK = new Object();
    /**
     * One listener instance serves the hint text and all four image buttons wired in onCreateView.
     */
    public final ClickListener clickListener2 = new ClickListener(this, 1);

    public Paint.Cap strokeCap2;
    public ConstraintLayout parentLayout;
    public PreviewMaskView maskView2;
    public ConstraintLayout rootLayout2;
    public ImageView hologramImage;
    public ConstraintLayout containerPrimary;
    public ConstraintLayout containerSecondary;
    public ConstraintLayout fadeLayout2;
    public View contentView;
    public double angleDouble;
    public TextView textMain;
    /**
     * Defaults to 20 and is replaced through setHologramRotationThreshold.
     */
    public float maxDistance = 20;
    public HologramAnimator hologramAnimator;
    public View rangeIndicator;                       //Range indicator
    public ProgressBar spinner;
    public ProgressBar rangeProgressBar;                       //Range ProgressBar
    public TextView textMin;                                       //Min range field
    public TextView textMax;                                       //Max range field
    public TextView textCurrent;                                   //Current range field
    public int pageIndex;
    public boolean animationEnabled = false;
    public ImageView imageFrame;                      //Frame image
    public ImageView imageOverlayA;
    public ImageView imageOverlayB;
    public ScanParams captureListener;
    public float scaleFactor;
    /**
     * Half of the two_count dimension; the pixel value is truncated to int before halving, so 5.5
     * px gives 5 / 2 = 2.
     */
    public int halfIndicatorSize;
    public AppCompatTextView textHint;
    public ConstraintLayout previewLayout;
    public HologramRectView hologramView2;
    public int orientation2;
    public ImageButton buttonFlash;
    public int screenWidth2;
    public int screenHeight2;
    public int bottomMargin2;
    public int topMargin2;
    public ImageButton buttonCenter;
    /**
     * Set by setupView and read by isInactive; while false every guarded setter returns early.
     */
    public boolean viewReady;
    public ImageButton buttonLeft;
    public TextView textSecondary;
    /**
     * While true, showFrame refuses to show a new frame image and returns false.
     */
    public boolean previewImageLocked;
    public int targetWidth;
    public int targetHeight;
    public String pendingMessage;
    public int frameLeft;
    public int frameTop;
    /**
     * Orientation read from the arguments; animateRotation uses it for the starting angle of the
     * flash and toggle icons.
     */
    public int lastOrientation;
    /**
     * Written by setRotationPanelText; the value -1.0 is what lets adjustHintPosition and
     * shiftHints move the main hint.
     */
    public double distanceValue;

    public ImageView photoView;
    public ImageView cornerMarkerOne;
    public ImageView cornerMarkerTwo;
    public ImageView toggleIcon;
    public int orientationOffsetA;
    public int orientationOffsetB;
    public int backgroundColor;
    public ImageButton buttonRight;
    public int hintOffset;
    public ImageView cornerMarkerThree;
    public ImageView cornerMarkerFour;
    public TextView textStatus;
    public int frameOffset;
    public Guideline guideline2;
    public DrawRectangleView drawRectView;
    /**
     * getDocumentBounds adds this shift only when it is nonzero and tiltThreshold is not -1.
     */
    public int rotationOffset = 0;
    public int unusedOffset = 0;
    /**
     * -1 means no threshold is set; getDocumentBounds compares against this value.
     */
    public float tiltThreshold = -1;
    public double tiltValue;
    public double brightnessValue;
    public int cameraStep = 1;
    public int cornerMargin;
    /**
     * Starts true and is set back to true on every resume.
     */
    public boolean needsRefresh = true;
    /** Stroke width of the frame outline, from the host's customisation. */
    public int borderWidth;
    /** The last touch on the frame view, in its coordinates. */
    public int touchX;
    public int touchY;
    public int extraMargin;
    public int extraPadding;
    /** Frame layout state that LayoutUpdater computes: preview and frame sizes, hint shifts. */
    public int viewWidth, viewHeight, frameWidth, frameHeight, verticalShift, fieldOffset, displayMode;
    public boolean useAltRatio;
    /** -1 until a progress ratio is known, like tiltThreshold. */
    public double progressRatio = -1;
    public CapturePresenter overlayCallback;

    /**
     * The AnimationRunnable (mode 0) is posted, so it runs on the UI thread after the current
     * pass, but viewReady is set at once, so setters work even before that task has run.
     */
    @Override
    public final void setupView(View parentView) {
        parentView.post(new AnimationRunnable(this, 0));
        viewReady = true;
    }

    /**
     * A MATRIX scale type is paired with the matrix only when one is given; otherwise the type is
     * set on its own. A null type or null color leaves that property unchanged. The color is
     * narrowed with intValue, so it must fit in 32-bit ARGB, and SRC_ATOP tints only where the
     * image has pixels.
     */
    public static void applyImageStyle(ImageView imageView, ImageView.ScaleType scaleType, Matrix matrix, Long overlayColor) {
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageMatrix(matrix);
            } else {
                imageView.setScaleType(scaleType);
            }
        }
        if (overlayColor != null) {
            imageView.setColorFilter(overlayColor.intValue(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Dropping the host reference here means onResume and showFrame, which null-check it, skip the
     * host calls after detaching.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        setupView(view);
    }

    @Override
    public final void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * A null Boolean counts as false, which avoids an unboxing exception.
     */
    @Override
    public final void setAnimationEnabled(Boolean animationEnabled) {
        this.animationEnabled = (animationEnabled != null) && animationEnabled;
    }

    /**
     * The animator is rebuilt by showPhotoWithAnimation, so releasing it on pause does not stop a
     * later animation.
     */
    @Override
    public final void onPause() {
        super.onPause();
        releaseEffects();
    }

    /**
     * Running animations are cleared first, so none keeps changing the views after they are
     * hidden. INVISIBLE keeps their layout space, so surrounding constraints do not shift.
     */
    @Override
    public final void hideAnimatedImages() {
        if (isInactive()) {
            return;
        }
        imageOverlayA.clearAnimation();
        imageOverlayB.clearAnimation();
        imageFrame.clearAnimation();
        imageOverlayA.setVisibility(View.INVISIBLE);
        imageOverlayB.setVisibility(View.INVISIBLE);
        imageFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * The host is cast to CaptureActivity3, so any host stored in callbacks must be that activity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        TouchHostCallback handlerEntry = callbacks;
        if (handlerEntry != null) {
            ((CaptureActivity3) handlerEntry).startScanning();
        }
        needsRefresh = true;
    }

    /**
     * Same scale-type rule as applyImageStyle, applied to the hologram view after the drawable is
     * set.
     */
    public final void setHologramImage(Drawable drawable, ImageView.ScaleType zoomType, Matrix matrix) {
        if (isInactive()) {
            return;
        }

        hologramImage.setImageDrawable(drawable);
        if (zoomType != null) {
            if (zoomType == ImageView.ScaleType.MATRIX && matrix != null) {
                hologramImage.setScaleType(ImageView.ScaleType.MATRIX);
                hologramImage.setImageMatrix(matrix);
            } else {
                hologramImage.setScaleType(zoomType);
            }
        }
    }

    @Override
    public final void setCaptureButtonImage(Drawable drawable) {
        if (isInactive()) {
            return;
        }

        buttonCenter.setImageDrawable(drawable);
    }

    @Override
    public final void setCaptureButtonVisible(boolean visible) {
        if (isInactive()) {
            return;
        }

        buttonCenter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A disabled button is drawn at alpha 180 out of 255 (about 70 percent), the same dimming used
     * for the flash, left and right buttons.
     */
    @Override
    public final void setCaptureButtonEnabled(boolean enabled) {
        if (isInactive()) {
            return;
        }
        buttonCenter.setEnabled(enabled);
        buttonCenter.setImageAlpha(enabled ? 255 : 180);
    }

    /**
     * This and the next four text setters change textMain only when adaptive is true; SRC mode
     * replaces the background drawable's color outright instead of blending it. The background
     * drawable must exist.
     */
    @Override
    public final void setTextBackgroundColor(int backgroundColor, boolean adaptive) {
        if (isInactive()) {
            return;
        }

        if (adaptive) {
            textMain.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC);
        }
    }

    @Override
    public final void setTextColor(int textColor, boolean adaptive) {
        if (isInactive()) {
            return;
        }

        if (adaptive) {
            textMain.setTextColor(textColor);
        }
    }

    @Override
    public final void setTextSize(int fontSize, boolean adaptive) {
        if (isInactive()) {
            return;
        }

        if (adaptive) {
            textMain.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    @Override
    public final void setTextTypeface(boolean adaptive, Typeface fontFamily) {
        if (isInactive()) {
            return;
        }

        if (adaptive) {
            textMain.setTypeface(fontFamily);
        }
    }

    @Override
    public final void setTextVisibility(int visibility, boolean adaptive) {
        if (isInactive()) {
            return;
        }

        if (adaptive) {
            textMain.setVisibility(visibility);
        }
    }

    /**
     * Setting the text also makes the selector visible, so callers do not need a separate
     * visibility call.
     */
    public final void setCameraHintSelector(String text) {
        if (isInactive()) {
            return;
        }
        textStatus.setText(text);
        setCameraHintSelectorVisibility(true);
    }

    public final void setCameraHintSelectorVisibility(boolean visible) {
        if (isInactive()) {
            return;
        }

        textStatus.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The icon goes in the end slot (right in left-to-right layouts, left in right-to-left ones),
     * sized to its intrinsic bounds.
     */
    public final void setSelectedHintIcon(Drawable hintIcon) {
        if (isInactive()) {
            return;
        }

        textHint.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hintIcon, null);
    }

    /**
     * Returns quietly when the layout has no rectangle view. Stroke width and fade delay are fixed
     * here, the first argument becomes the drawing color, and the rectangle is anchored at the
     * stored frameLeft and frameTop.
     */
    public final void drawFrame(int outerLeft, int innerRight, boolean allowBottom) {
        if (drawRectView == null) {
            return;
        }
        drawRectView.setFadeAfter(1000);
        drawRectView.setStrokeWidth(4);
        drawRectView.setDrawingColor(outerLeft);
        drawRectView.updateBounds(allowBottom, frameLeft, frameTop, innerRight, innerRight);
    }

    public final void setHintBackgroundColor(int hintBackgroundColor) {
        this.backgroundColor = hintBackgroundColor;
    }

    /**
     * LayoutUpdater is posted to the preview's queue, so it runs after the current UI work; each
     * call queues its own updater with its own message, highlight and color.
     */
    @Override
    public final void showGuidanceText(int color, String message, boolean highlight) {
        if (isInactive()) {
            return;
        }
        // Saved at once, so pendingMessage holds the latest frame type before the posted task runs.
        pendingMessage = message;
        previewLayout.post(new LayoutUpdater(this, message, highlight, color));
    }

    public final void setBrightnessPanelText(double brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    @Override
    public final ImageView getToggleImage() {
        return toggleIcon;
    }

    /**
     * A null hint is ignored, so the current hint text stays.
     */
    @Override
    public final void setTipText(String hint) {
        if (isInactive() || hint == null) {
            return;
        }
        textHint.setText(hint);
    }

    /**
     * Missing keys default to 0, which picks the portrait layout and zero sizes and margins in
     * onCreateView.
     */
    @Override
    public final void readArguments() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            orientation2 = arguments.getInt("Orientation", 0);
            lastOrientation = arguments.getInt("LastOrientation", 0);
            screenWidth2 = arguments.getInt("Width", 0);
            screenHeight2 = arguments.getInt("Height", 0);
            bottomMargin2 = arguments.getInt("Bottom", 0);
            arguments.getInt("Left", 0);
            arguments.getInt("Right", 0);
            topMargin2 = arguments.getInt("Top", 0);
        }
    }

    @Override
    public final void setTipTextColor(int faceTextColor) {
        if (isInactive()) {
            return;
        }
        textHint.setTextColor(faceTextColor);
    }

    /**
     * The preview's drawing rect is converted into parentLayout coordinates, then shifted by
     * rotationOffset along the axis that matches the orientation. Example: with offset 30 and
     * orientation 0, top 100 and bottom 500 become 130 and 530; orientation 1 moves left and right
     * by -30, orientation 2 by +30, and any other orientation is unchanged. Returns null when
     * inactive or when either layout is missing.
     */
    @Override
    public final Rect getDocumentBounds() {
        if (isInactive() || previewLayout == null || parentLayout == null) {
            return null;
        }

        Rect bounds = new Rect();
        previewLayout.getDrawingRect(bounds);
        parentLayout.offsetDescendantRectToMyCoords(previewLayout, bounds);
        if (tiltThreshold != -1 && rotationOffset != 0) {
            if (orientation2 == 0) {
                bounds.top += rotationOffset;
                bounds.bottom += rotationOffset;
            } else if (orientation2 == 1) {
                bounds.left -= rotationOffset;
                bounds.right -= rotationOffset;
            } else if (orientation2 == 2) {
                bounds.left += rotationOffset;
                bounds.right += rotationOffset;
            }
        }
        return bounds;
    }

    @Override
    public final void setTipTextFont(Typeface faceTextFont) {
        if (isInactive()) {
            return;
        }
        textHint.setTypeface(faceTextFont);
    }

    /**
     * The single-argument TextView.setTextSize takes the value as scaled pixels (sp).
     */
    @Override
    public final void setTipTextSize(int faceTextHeight) {
        if (isInactive()) {
            return;
        }
        textHint.setTextSize(faceTextHeight);
    }

    /**
     * The range block may be absent from the inflated layout, so it is null-checked.
     */
    @Override
    public final void hideInfoPanel() {
        if (!isInactive()) {
            View rangeIndicator = this.rangeIndicator;
            if (rangeIndicator != null) {
                rangeIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The tint is applied to the spinner's indeterminate drawable, which is the one shown while it
     * spins.
     */
    @Override
    public final void setProgressColor(int loaderTint) {
        if (isInactive()) {
            return;
        }
        spinner.getIndeterminateDrawable().setColorFilter(loaderTint, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Forces the rectangle overlay to redraw; there is no isInactive guard, so drawRectView must
     * already be bound.
     */
    @Override
    public final void invalidateRectangle() {
        drawRectView.invalidate();
    }

    /**
     * Sizes of zero or less are ignored. The spinner's layout params must be ConstraintLayout
     * params for the cast to succeed.
     */
    @Override
    public final void setProgressSize(int loaderSize) {
        if (isInactive() || loaderSize <= 0) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spinner.getLayoutParams();

        layoutParams.width = loaderSize;
        layoutParams.height = loaderSize;
        spinner.setLayoutParams(layoutParams);
    }

    @Override
    public final void setStateListener(CapturePresenter callback) {
        overlayCallback = callback;
    }

    /**
     * callOnClick runs the button's click listener directly, so a programmatic capture goes
     * through the same path as a tap.
     */
    @Override
    public final void performCaptureClick() {
        if (isInactive()) {
            return;
        }
        buttonCenter.callOnClick();
    }

    public final void setHologramMessage(String id) {

    }

    /**
     * Called from onAttach. The activity is cast to TouchHostCallback, so a host that does not
     * implement it throws ClassCastException here.
     */
    public final void initResources() {
        callbacks = (TouchHostCallback) getActivity();
        scaleFactor = getResources().getDimension(R.dimen._40sdp);
        halfIndicatorSize = (int) getResources().getDimension(R.dimen.two_count) / 2;
    }

    @Override
    public final void setEventListener(ScanParams captureListener) {
        this.captureListener = captureListener;
    }

    public final void hideHint() {
        if (isInactive()) {
            return;
        }
        textHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Opacity is passed straight to the mask view; the valid range is whatever that view accepts.
     */
    @Override
    public final void setMaskAlpha(float opacity) {
        if (isInactive()) {
            return;
        }

        maskView2.setBackgroundMaskAlpha(opacity);
    }

    /**
     * The value is stored in distanceValue, so passing -1.0 turns hint shifting on in
     * adjustHintPosition and shiftHints.
     */
    public final void setRotationPanelText(double rotation) {
        this.distanceValue = rotation;
    }

    @Override
    public final void setMaskColor(int backgroundColor) {
        if (isInactive()) {
            return;
        }

        maskView2.setBackgroundMaskColor(backgroundColor);
    }

    @Override
    public final void setPrimaryText(String text) {
        if (isInactive()) {
            return;
        }
        textMain.setText(text);
    }

    /**
     * Turning the torch on also shows the toggle icon; turning it off only swaps the icon and
     * leaves visibility unchanged.
     */
    public final void setTorchState(boolean visible) {
        if (isInactive()) {
            return;
        }

        if (visible) {
            setToggleVisible(true);
        }
        toggleIcon.setImageResource(visible ? R.drawable.ic_flashlight_on_icon : R.drawable.ic_flashlight_off_icon);
    }

    public final void disableFlashButton() {
        if (isInactive()) {
            return;
        }

        buttonFlash.setEnabled(false);
        buttonFlash.setImageAlpha(180);
    }

    @Override
    public final void setToggleVisible(boolean visible) {
        if (isInactive()) {
            return;
        }

        toggleIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void setButtonSize(int height) {
        if (isInactive()) {
            return;
        }
        // Portrait sizes the height, the landscape layouts the width.
        if (orientation2 == 0) {
            buttonLeft.getLayoutParams().height = height;
            buttonCenter.getLayoutParams().height = height;
            buttonFlash.getLayoutParams().height = height;
            return;
        }
        buttonLeft.getLayoutParams().width = height;
        buttonCenter.getLayoutParams().width = height;
        buttonFlash.getLayoutParams().width = height;
    }

    /**
     * Not guarded by isInactive; any exception, such as an unbound photoView, is logged through
     * the controller's logger instead of propagating. The scale-type rule matches applyImageStyle.
     */
    @Override
    public final void setPhotoImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        try {
            photoView.setImageDrawable(drawable);
            if (scaleType != null) {
                if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                    photoView.setScaleType(ImageView.ScaleType.MATRIX);
                    photoView.setImageMatrix(matrix);
                } else {
                    photoView.setScaleType(scaleType);
                }
            }
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
        }
    }

    /**
     * Both containers are emptied first, so a null JSON object just clears the custom views; they
     * are then re-laid-out. The applied views report clicks to layoutListener.
     */
    @Override
    public final void setCustomLayout(JSONObject json) {
        if (containerPrimary == null || containerSecondary == null) {
            return;
        }

        containerPrimary.removeAllViews();
        containerSecondary.removeAllViews();
        if (json != null){
            CustomizationViews.applyCustomization(containerPrimary, containerSecondary, json, layoutListener);
        }
        containerPrimary.requestLayout();
        containerSecondary.requestLayout();
    }

    /**
     * A second ClickListener with the same mode as clickListener2; it is created at construction
     * even though it is declared below its first use.
     */
    public final ClickListener layoutListener = new ClickListener(this, 1);

    @Override
    public final void setCameraFrameOffsetWidth(int offset) {
        frameOffset = offset;
    }

    /**
     * Values strictly between min and max map linearly onto 10..90 and turn the bar green; all
     * others are red. Example with min 1 and max 3: current 2 gives (1/2)*80+10 = 50; 0.5 gives
     * 10; -1 gives 0; 3.5 gives 90; 5 (above max+1 = 4) gives 100. A value exactly equal to min is
     * not below min, so it takes the upper branch and gets 90. The in-range branch needs min <
     * max, so it never divides by zero. Labels use two decimal places.
     */
    @Override
    public final void updateValueBar(float current, float min, float max) {
        if (isInactive()) {
            return;
        }

        if (rangeIndicator != null) {
            int progress = 0;
            rangeIndicator.setVisibility(View.VISIBLE);
            textMin.setText(new DecimalFormat("#0.00").format(min));
            textMax.setText(new DecimalFormat("#0.00").format(max));
            textCurrent.setText(new DecimalFormat("#0.00").format(current));
            int color;
            if (current > min && current < max) {
                // Values inside the range fill 10..90 percent of the bar.
                progress = (int) ((current - min) / (max - min) * 80.0F + 10.0F);
                color = Color.GREEN;
            } else {
                if (current < min) {
                    progress = current < 0.0F ? 0 : 10;
                } else {
                    progress = current > max + 1.0F ? 100 : 90;
                }
                color = Color.RED;
            }
            rangeProgressBar.setProgress(progress);
            textCurrent.setTextColor(color);
            rangeProgressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The parameter is stored in maxDistance, not in the tiltThreshold field.
     */
    public final void setHologramRotationThreshold(float tiltThreshold) {
        this.maxDistance = tiltThreshold;
    }

    /**
     * Returns false, leaving the frame untouched, when inactive or locked, so the caller can tell
     * whether the image was shown. It flags on the host activity that the help animation was
     * shown, then posts AnimationRunnable mode 1 to run after the image view updates.
     */
    @Override
    public final boolean showFrame(Drawable image, ImageView.ScaleType scaleType, Matrix matrix) {
        if (isInactive() || previewImageLocked) {
            return false;
        }
        TouchHostCallback handlerEntry = callbacks;
        if (handlerEntry != null) {
            ((CaptureActivity3) handlerEntry).helpAnimationShown = true;
        }
        imageFrame.setImageDrawable(image);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                imageFrame.setScaleType(ImageView.ScaleType.MATRIX);
                imageFrame.setImageMatrix(matrix);
            } else {
                imageFrame.setScaleType(scaleType);
            }
        }
        imageFrame.post(new AnimationRunnable(this, 1));
        return true;
    }

    @Override
    public final void setCameraFrameBorderWidth(float width) {
        borderWidth = (int) width;
    }

    @Override
    public final void setStrokeCap(Paint.Cap cap) {
        strokeCap2 = cap;
    }

    /**
     * Alpha is reset to 1 and the view is made visible before animating, so a repeated call
     * restarts the 250 ms fade. Afterwards the view stays VISIBLE at alpha 0.
     */
    @Override
    public final void fadeOutLayout() {
        fadeLayout2.setAlpha(1f);
        fadeLayout2.setVisibility(View.VISIBLE);
        fadeLayout2.animate()
                .alpha(0f)
                .setDuration(250) // duration in milliseconds
                .start();
    }

    public final void setHintOffset(int margin) {
        hintOffset = margin;
    }

    /**
     * The scale type defaults to CENTER_INSIDE unless the controller settings supply one; the
     * settings matrix may be null. The page-flip work is posted as a PageFlipTask with mode 3.
     */
    @Override
    public final void showDocumentImages(CaptureActivity3 activity, int[] checkResults) {
        if (isInactive()) {
            return;
        }
        Drawable nextImage = DocReaderUiStyles.getNextPageFrontIcon(activity, checkResults);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType customScaleType = DocumentReaderController.getInstance().settings.nextPageFrontScaleType;
        if (customScaleType != null) {
            scaleType = customScaleType;
        }
        Matrix matrix = DocumentReaderController.getInstance().settings.nextPageFrontMatrix;
        previewLayout.post(new PageFlipTask(this, checkResults, activity, nextImage, scaleType, matrix, 3));
    }

    @Override
    public final void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public final void setCornerMargin(int margin) {
        cornerMargin = margin;
    }

    /**
     * Each call creates a new animator over the hologram image and points view. The image is
     * scaled to 80 percent of its fit scale, and the camera distance is set to density*3000 for
     * the 3D rotation. Vertical bias is ratio/2 unless the type is nonzero and scale > 1; then
     * ratio 1.5 becomes 0.5*0.2+1.0 = 1.1 (bias 0.55), and ratio 0.5 becomes 0.5*0.2+0.8 = 0.9
     * (bias 0.45). A ratio of exactly 1.0 leaves the layout params untouched.
     */
    @Override
    public final void showPhotoWithAnimation(int hologramType, int amplitude, Drawable drawable, double ratio, ImageView.ScaleType scaleType, Matrix matrix) {
        hologramAnimator = new HologramAnimator(hologramImage, hologramView2);
        setHologramImage(drawable, scaleType, matrix);
        float scale = getFitScale(hologramImage) * 0.8F;
        hologramImage.setScaleX(scale);
        hologramImage.setScaleY(scale);
        float cameraDistance = getResources().getDisplayMetrics().density * 3000.0F;
        hologramImage.setCameraDistance(cameraDistance);
        double base = 1.0;
        if (ratio != 1.0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hologramImage.getLayoutParams();
            if (hologramType != 0 && scale > 1.0F) {
                if (ratio < 1.0) {
                    base = 0.800000011920929;
                } else {
                    ratio -= 1.0;
                }
                ratio = ratio * 0.20000000298023224 + base;
            }
            layoutParams.verticalBias = (float) (ratio * 50.0 / 100.0);
            hologramImage.setLayoutParams(layoutParams);
        }
        hologramAnimator.start(amplitude);
    }

    public final void setCameraStep(int step) {
        cameraStep = step;
    }

    /**
     * A null or empty list hides the points view instead of drawing nothing.
     */
    @Override
    public final void setLivenessRects(ArrayList contours) {
        if (hologramView2 == null) {
            return;
        }

        if (contours != null && !contours.isEmpty()) {
            hologramView2.setVisibility(View.VISIBLE);
            hologramView2.setDocLivenessRects(contours);
            return;
        }

        hologramView2.setVisibility(View.INVISIBLE);
    }

    public final void setAngleThreshold(double sensitivity) {
        this.angleDouble = sensitivity;
    }

    /**
     * A background color of 0 means none was set, so the hint keeps its own background.
     */
    public final void showHint() {
        if (isInactive()) {
            return;
        }
        if (backgroundColor != 0) {
            textHint.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC);
        }
        textHint.setVisibility(View.VISIBLE);
    }

    /**
     * If the requested orientation equals the display rotation for 0, the fallback goes to offset
     * A and the second to offset B; otherwise the two are swapped.
     */
    @Override
    public final void setOrientationOffsets(int requestedOrientation, int fallbackOrientation, int secondOrientation) {
        if (requestedOrientation != CameraOrientationUtil.getDisplayRotationDegrees(0)) {
            orientationOffsetA = secondOrientation;
            orientationOffsetB = fallbackOrientation;
            return;
        }
        orientationOffsetA = fallbackOrientation;
        orientationOffsetB = secondOrientation;
    }

    /**
     * Safe to call repeatedly; after the first release the field is null and later calls return at
     * once.
     */
    @Override
    public final void releaseEffects() {
        if (hologramAnimator == null) {
            return;
        }

        hologramAnimator.release();
        hologramAnimator = null;
    }

    @Override
    public final void setFlashButtonImage(Drawable icon) {
        if (isInactive()) {
            return;
        }
        buttonFlash.setImageDrawable(icon);
    }

    @Override
    public final void setLoadingVisible(boolean enabled) {
        if (isInactive()) {
            return;
        }

        if (enabled) {
            spinner.setVisibility(View.VISIBLE);
        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setFlashButtonVisible(boolean visible) {
        if (isInactive()) {
            return;
        }
        buttonFlash.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes the smaller of the two target/measured ratios so the view fits both ways. Example:
     * target 300x200 with measured 600x200 gives min(0.5, 1.0) = 0.5. The view must be measured; a
     * zero measured size makes the float division infinite.
     */
    public final float getFitScale(ImageView view) {
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        return Math.min((float) targetWidth / measuredWidth, (float) targetHeight / measuredHeight);
    }

    public final void setLeftButtonState(boolean enabled) {
        if (isInactive()) {
            return;
        }

        buttonLeft.setEnabled(enabled);
        buttonLeft.setImageAlpha(enabled ? 255 : 180);
    }

    /**
     * True until setupView has run, or whenever the fragment is not added to an activity.
     */
    public final boolean isInactive() {
        return !viewReady || !isAdded();
    }

    public final void setLeftButton(Drawable button) {
        if (isInactive()) {
            return;
        }
        buttonLeft.setImageDrawable(button);
    }

    /**
     * Re-anchors only when distanceValue is -1, the ratio is below 4, and the layout is landscape
     * or the offset is too small. Example in portrait: with textMain 60 px tall and the hint 40
     * px, the limit is 60/1.5+40 = 80, so an offset of 70 re-anchors. Setting -1 clears a
     * ConstraintLayout constraint.
     */
    public final void adjustHintPosition(int offset, double ratio) {
        if (distanceValue == -1.0 && ratio < 4.0 && (orientation2 != 0 || offset < textMain.getHeight() / 1.5 + textHint.getHeight())) {
            // Attach the hint below the preview instead of its default anchors.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textMain.getLayoutParams();
            layoutParams.topToTop = -1;
            layoutParams.topToBottom = -1;
            layoutParams.bottomToBottom = previewLayout.getId();
            textMain.setLayoutParams(layoutParams);
        }
    }

    public final void setLeftButtonVisibility(boolean visible) {
        if (isInactive()) {
            return;
        }

        buttonLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setFlashImage(Drawable flashImage) {
    }

    /**
     * The landscape orientation2 cases override the lastOrientation start angle, then the view
     * animates back to 0 over 200 ms. Example: orientation2 1 starts at 90 whatever
     * lastOrientation was, and portrait with lastOrientation 1 starts at -90.
     */
    public final void animateRotation(View view) {
        if (lastOrientation == 1) {
            view.setRotation(-90.0f);
        } else if (lastOrientation == 2) {
            view.setRotation(90.0f);
        }

        if (orientation2 == 1) {
            view.setRotation(90.0f);
        } else if (orientation2 == 2) {
            view.setRotation(-90.0f);
        }
        view.animate()
                .rotation(0.0f)
                .setDuration(200)
                .start();
    }

    public final void setFlashIconAdaptive(boolean adaptive) {
    }

    /**
     * Resources and the host callback are resolved here, before any view exists.
     */
    @Override
    public final void onAttach(Context host) {
        super.onAttach(host);
        initResources();
    }

    public final void setRightButton(Drawable button) {
        if (isInactive()) {
            return;
        }
        buttonRight.setImageDrawable(button);
    }

    /**
     * textMain moves only when distanceValue is -1, along y in portrait and along x otherwise;
     * textSecondary moves along x only in orientations 1 and 2. Positions are truncated to int
     * before the offset is added.
     */
    public final void shiftHints(int orientation, int offset) {
        if (distanceValue == -1.0) {
            if (orientation == 0) {
                int y = (int) textMain.getY();
                textMain.setY(y + offset);
            } else {
                int x = (int) textMain.getX();
                textMain.setX(x + offset);
            }
        }
        if (orientation != 1 && orientation != 2) {
            return;
        }
        int x = (int) textSecondary.getX();
        textSecondary.setX(x + offset);
    }

    public final void setRightButtonVisibility(boolean visible) {
        if (isInactive()) {
            return;
        }
        buttonRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Orientation 2 picks the right layout, 1 the left one, and anything else the portrait one, so
     * readArguments must run first for the choice to take effect.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = orientation2 == 2 ? R.layout.fragment_capture_right : orientation2 == 1 ? R.layout.fragment_capture_left : R.layout.fragment_capture;
        View view = inflater.inflate(layoutId, container, false);

        // In right-to-left locales the landscape layouts move the front button: sides 3 and 4 are
        // ConstraintSet TOP and BOTTOM, and 0 is the parent. The button is pinned to the parent
        // bottom for orientation 2 or the parent top for orientation 1, with a sixteen_count
        // margin.
        if (requireContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL && (orientation2 == 2 || orientation2 == 1)) {
            int margin = getResources().getDimensionPixelSize(R.dimen.sixteen_count);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) view.getRootView());
            constraintSet.clear(R.id.button_front, 3);
            constraintSet.clear(R.id.button_front, 4);
            if (orientation2 == 2) {
                constraintSet.connect(R.id.button_front, 4, 0, 4, margin);
            } else {
                constraintSet.connect(R.id.button_front, 3, 0, 3, margin);
            }
            ConstraintLayout constraintLayout = (ConstraintLayout) view.getRootView();

            // The set is applied to the root, and the layout's stored constraint set is then
            // cleared before re-layout.
            constraintSet.applyTo(constraintLayout);
            constraintLayout.setConstraintSet(null);
            constraintLayout.requestLayout();
        }

        buttonFlash = view.findViewById(R.id.ib_flash);
        toggleIcon = view.findViewById(R.id.zommOut);

        animateRotation(buttonFlash);
        animateRotation(toggleIcon);

        // When the resource flag reports disabled in landscape, the whole view is rotated against
        // the display rotation and given swapped width and height, centered with the top and
        // bottom margins as side margins.
        if (ResourceFlags.isBooleanFlagDisabled(view.getContext())) {
            if (orientation2 != 0) {
                view.setRotation(-CameraOrientationUtil.getDisplayRotationDegrees(orientation2));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenHeight2, screenWidth2);
                int maxi = Math.abs(screenHeight2 - screenWidth2);
                layoutParams.setMargins(topMargin2, 0, bottomMargin2, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(layoutParams);
            }
        }
        fadeLayout2 = view.findViewById(R.id.rootLayout);
        containerPrimary = view.findViewById(R.id.middle_constraint);
        containerSecondary = view.findViewById(R.id.bottom_constraint_parent);
        spinner = view.findViewById(R.id.ivProgress);
        textMain = view.findViewById(R.id.text_camera_hint);
        textSecondary = view.findViewById(R.id.camera_text_face);
        imageOverlayA = view.findViewById(R.id.face_detected_overlay);
        imageOverlayB = view.findViewById(R.id.face_detected_overlay2);
        imageFrame = view.findViewById(R.id.documentFrame);
        cornerMarkerOne = view.findViewById(R.id.topLeftCorner);
        cornerMarkerTwo = view.findViewById(R.id.topRightCorner);
        cornerMarkerThree = view.findViewById(R.id.bottomRightCorner);
        cornerMarkerFour = view.findViewById(R.id.bottomLeftCorner);
        photoView = view.findViewById(R.id.documentPhoto);
        hologramImage = view.findViewById(R.id.hologram);
        hologramView2 = view.findViewById(R.id.holo_points_view);
        buttonCenter = view.findViewById(R.id.ib_capture);
        buttonRight = view.findViewById(R.id.button_front);
        buttonLeft = view.findViewById(R.id.button_back);
        textHint = view.findViewById(R.id.text_yellow_hint);
        ConstraintLayout constraintLayout = view.findViewById(R.id.frCameraControlsLayout);
        drawRectView = view.findViewById(R.id.drawRectView);

        previewLayout = view.findViewById(R.id.previewLayout);

        parentLayout = view.findViewById(R.id.root_layout);

        maskView2 = view.findViewById(R.id.maskRectLeft);

        contentView = view.findViewById(R.id.scanningView);

        textStatus = view.findViewById(R.id.cameraHintSelectorTV);

        guideline2 = view.findViewById(R.id.bottom_margin_start_capture_point);

        rootLayout2 = view.findViewById(R.id.captureFragmentLayout);

        // All these views share one listener, which tells them apart by view.
        textHint.setOnClickListener(clickListener2);
        buttonCenter.setOnClickListener(clickListener2);
        buttonRight.setOnClickListener(clickListener2);
        buttonLeft.setOnClickListener(clickListener2);
        buttonFlash.setOnClickListener(clickListener2);

        rangeIndicator = view.findViewById(R.id.range_block);
        textMin = view.findViewById(R.id.min_r_textview);
        textMax = view.findViewById(R.id.max_r_textview);
        textCurrent = view.findViewById(R.id.current_r_textview);
        rangeProgressBar = view.findViewById(R.id.range_pb);
        // Color 0 is fully transparent ARGB, so no rectangle shows until drawFrame supplies a
        // color.
        drawRectView.setDrawingColor(0);
        drawRectView.setOnTouchListener(new PreviewTouchListener(this));
        return view;
    }

    public final void setRightButtonState(boolean enabled) {
        if (isInactive()) {
            return;
        }
        buttonRight.setEnabled(enabled);
        buttonRight.setImageAlpha(enabled ? 255 : 180);
    }

    /**
     * The multiplier is stored in tiltValue.
     */
    @Override
    public final void setCameraFrameVerticalPositionMultiplier(double zoom) {
        this.tiltValue = zoom;
    }

    /**
     * A null text hides the secondary hint rather than clearing it, and a non-null one also makes
     * it visible.
     */
    @Override
    public final void setHintText(SpannableString text) {
        if (isInactive()) {
            return;
        }
        if (text != null) {
            textSecondary.setText(text);
            textSecondary.setVisibility(View.VISIBLE);
            return;
        }
        textSecondary.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets pivot to the top-left corner (0,0), translation, scale and X/Y rotation; Z rotation
     * and alpha are left as they are.
     */
    public static void resetImageView(ImageView v) {
        v.setPivotY(0);
        v.setPivotX(0);
        v.setTranslationY(0);
        v.setTranslationX(0);
        v.setScaleX(1);
        v.setScaleY(1);
        v.setRotationY(0);
        v.setRotationX(0);
    }
}
