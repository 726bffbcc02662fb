/*
 * Builds the overlay drawn over the document-capture camera preview: it picks one of three layouts
 * from the orientation argument, binds their views and exposes setters the host activity uses to
 * restyle buttons, texts, frame, mask and progress. The lifecycle order matters: onAttach binds
 * the host as callbacks, onCreate reads size and margin arguments, onCreateView inflates the
 * layout, and onViewCreated marks the fragment attached and asks the host to apply its UI settings
 * and start scanning. Most view setters return early through isNotReady, so calls made before the
 * view exists are dropped, while plain field setters only store values. It also runs the next-page
 * help animations and the liveness photo with a hologram animator, using a static lock flag to
 * block showFrame during the two-page flip.
 */
package com.ralnevio.documentreader.api;

import app.util.DocReaderUiStyles;
import app.util.CameraOrientationUtil;
import app.util.ResourceFlags;
import app.liveness.ScanParams;
import hologram.HologramAnimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.RoundedCorner;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.ralnevio.common.customization.CustomizationViews;
import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;
import com.ralnevio.documentreader.api.internal.utils.HologramRectView;
import com.ralnevio.documentreader.api.internal.utils.PreviewMaskView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CaptureOverlayFragment extends Fragment {
    /**
     * Read from the "Top" and "Bottom" arguments and, despite their names, used as the left and
     * right margins of the rotated root view in onCreateView.
     */
    public int topMargin;
    public int bottomMargin;
    /**
     * The host activity, set in onAttach and cleared in onDetach; every use first copies it to a
     * local and checks it for null.
     */
    public TouchHostCallback callbacks;
    /**
     * Filled by setOrientationOffsets, which swaps the two values for any orientation other than 0
     * degrees.
     */
    public int orientationOffsetA;
    public int orientationOffsetB;
    /** Vertical biases of the hint (tip) text and of the result text. */
    public double topRatio;
    public double leftRatio;
    /** The customised camera frame position; the overlay does not place the frame by them yet. */
    public double frameLeftRatio;
    public double frameTopRatio;
    /**
     * Target of fadeOutLayout, which uses it without a readiness check.
     */
    public ConstraintLayout fadeLayout;
    public ConstraintLayout documentLayout;
    public Paint.Cap strokeCap;
    /**
     * Width and height come from the arguments; when the root is rotated in onCreateView they are
     * applied swapped.
     */
    public int width;
    /**
     * The value -1.0 makes showGuidanceText in orientation 0 post an extra layout task to the
     * primary text; any other value skips it.
     */
    public double documentRatio;
    /**
     * Written only by setOrientationMode.
     */
    public int layoutMode = 1;
    public int height;
    public double heightRatio;
    public DrawRectangleView rectangleView;
    public int marginValue;
    /**
     * Written by both setOffsetRatio and setCameraFrameVerticalPositionMultiplier.
     */
    public double widthRatio;
    public PreviewMaskView maskView;
    /**
     * When false, or when the layout has no guideline, showGuidanceText posts its frame task to
     * documentLayout instead of to the guideline.
     */
    public boolean hasGuideline;
    public float cornerRadius;
    /**
     * Set by setAnimationEnabled, where a null Boolean counts as false.
     */
    public boolean wasCaptured = false;
    /**
     * A Surface rotation value from the arguments (default ROTATION_0); 2 selects the wide layout,
     * 1 the tall one and anything else the default layout.
     */
    public int orientation;
    /**
     * Used by getFitScale and the single-page animation size; they are not assigned anywhere in
     * this class, so they stay 0 until set from outside.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Becomes true in setupView and, together with isAdded, decides isNotReady for most setters.
     */
    public boolean attached;
    public Guideline guideline;
    public int cornerMargin;
    public View dividerView;
    public float progressScale = 10.0f;
    public int offsetRatio;
    /**
     * Written by setLayoutMode, not layoutMode.
     */
    public int holoWidth;
    public HologramRectView hologramView;
    public ScanParams eventListener;
    public int rectangleMargin;
    /**
     * Set to true under animationLock before the two-page flip starts; while it is true showFrame
     * refuses to show a frame.
     */
    public boolean animating;
    public ConstraintLayout rootLayout;
    /**
     * Created anew by each showPhotoWithAnimation and released and nulled by releaseEffects.
     */
    public HologramAnimator effectController;

    public TextView primaryText;
    public TextView secondaryText;
    public TextView hintText;
    public TextView messageText;
    public ProgressBar loadingProgress;
    public ImageView frontImage;
    public ImageView backImage;
    public ImageView frameImage;
    public ImageView thumbnailImage;
    public ImageView photoImage;
    public View infoPanel;
    public TextView minText;
    public TextView maxText;
    public TextView valueText;
    public ProgressBar valueProgress;
    public ImageView bleIndicator;
    public ImageView batteryView;

    public ConstraintLayout cornerLayout;
    public ImageButton skipButton;
    public ImageButton captureButton;
    public ImageButton flashButton;
    public ImageButton closeButton;
    public ImageButton helpButton;
    public ImageButton galleryButton;
    public ImageView toggleImage;

    public int offsetMode;
    /**
     * Used by showSkipButton to tint the skip button's background.
     */
    public int rectangleColor;
    /** The frame colours with and without a document found. */
    public int activeFrameColor;
    public int inactiveFrameColor;
    /** Whether the camera preview fits its container (CameraPreviewBase.previewFits). */
    public boolean previewMode;
    /**
     * Also written by setCameraFrameBorderWidth, which truncates its float width to an int.
     */
    public int rotationAngle;
    public double scaleRatio;

    public ConstraintLayout customFrontLayout;
    public ConstraintLayout customBackLayout;

    /**
     * Mode 0 handles the six standard buttons; mode 1 is handed to views built by setCustomLayout.
     */
    public final ClickHandler clickListener = new ClickHandler(this, 0);
    public final LayoutChangeListener overlayListener = new LayoutChangeListener(this, 0);
    public final ClickHandler customViewListener = new ClickHandler(this, 1);

    /**
     * Static, so the flag guard is shared by every instance of this fragment.
     */
    public static final Object animationLock = new Object();

    @Override
    public void onAttach(Context callback) {
        // The host is bound here so it is known before onCreateView runs.
        super.onAttach(callback);
        bindListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before onCreateView, which needs orientation, width and height to
        // choose and size the layout.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: orientation 2 inflates the wide layout, 1 the tall layout, and 0 or 3 the
        // default layout.
        int layoutRes = orientation == 2
                ? R.layout.dr_fragment_overlay_wide
                : orientation == 1
                ? R.layout.dr_fragment_overlay_tall
                : R.layout.dr_fragment_overlay;
        View root = inflater.inflate(layoutRes, container, false);

        // Only when the resource flag reports disabled and the orientation is not 0 does the root
        // counter-rotate by the display rotation and take swapped dimensions.
        if (ResourceFlags.isBooleanFlagDisabled(root.getContext()) && orientation != 0) {
            root.setRotation(-CameraOrientationUtil.getDisplayRotationDegrees(orientation));
            // Height is given as width and width as height so that the rotated view covers the
            // expected area; for example, width 1080 and height 1920 give a 1920 by 1080 view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, width);
            int margin = Math.abs(height - width);
            params.setMargins(topMargin, 0, bottomMargin, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.setLayoutParams(params);
        }

        // findViewById returns null for ids the chosen layout lacks; setCustomLayout,
        // hideInfoPanel, setLivenessRects and updateValueBar check their views for null, but most
        // other setters do not.
        fadeLayout = root.findViewById(R.id.fade_layout);
        customFrontLayout = root.findViewById(R.id.custom_front_container);
        customBackLayout = root.findViewById(R.id.custom_back_container);

        loadingProgress = root.findViewById(R.id.pb_load);
        primaryText = root.findViewById(R.id.tv_top_text);
        secondaryText = root.findViewById(R.id.tv_bottom_text);
        hintText = root.findViewById(R.id.tv_hint_text);

        frontImage = root.findViewById(R.id.iv_front);
        backImage = root.findViewById(R.id.iv_back);
        frameImage = root.findViewById(R.id.iv_frame);
        thumbnailImage = root.findViewById(R.id.iv_document_thumb);
        photoImage = root.findViewById(R.id.iv_document_photo);
        hologramView = root.findViewById(R.id.brv_hologram);

        cornerLayout = root.findViewById(R.id.corner_margin_layout);

        captureButton = root.findViewById(R.id.ib_capture);
        flashButton = root.findViewById(R.id.ib_flash);
        closeButton = root.findViewById(R.id.ib_close);
        helpButton = root.findViewById(R.id.ib_help);
        galleryButton = root.findViewById(R.id.ib_gallery);
        skipButton = root.findViewById(R.id.ib_skip);

        ConstraintLayout container2 = root.findViewById(R.id.cbl_doc);
        rectangleView = root.findViewById(R.id.row_view);
        documentLayout = root.findViewById(R.id.document_layout);
        rootLayout = root.findViewById(R.id.cl_fl);
        maskView = root.findViewById(R.id.dbl_doc_view);
        toggleImage = root.findViewById(R.id.ib_replace_side);
        dividerView = root.findViewById(R.id.v_divider);
        messageText = root.findViewById(R.id.tv_warning_text);
        guideline = root.findViewById(R.id.guideline);

        infoPanel = root.findViewById(R.id.value_progress_view);
        minText = root.findViewById(R.id.tv_min);
        maxText = root.findViewById(R.id.tv_max);
        valueText = root.findViewById(R.id.tv_value);
        valueProgress = root.findViewById(R.id.pb_value);
        bleIndicator = root.findViewById(R.id.iv_ble_indicator);
        batteryView = root.findViewById(R.id.iv_battery);

        // All six buttons share one listener instance.
        skipButton.setOnClickListener(clickListener);
        captureButton.setOnClickListener(clickListener);
        flashButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        helpButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);

        // The frame draws transparent until setCameraFrameDefaultColor or highlightRectangle gives
        // it a colour.
        rectangleView.setDrawingColor(Color.TRANSPARENT);
        rectangleView.setOnTouchListener(new TouchHandler(this, 0));

        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        setupView(root);
    }

    public void setupView(View root) {
        // The task is posted so it runs after the view has been laid out and measured.
        root.post(new ViewLayoutTask(this, 0));
        // This is set before the host callbacks below, so the setters the host calls from
        // applyUiSettings pass isNotReady; isAdded is already true at this point.
        attached = true;

        // RoundedCorner and getRoundedCorner exist only from API level 31, so older devices keep
        // the layout's own margins.
        if (Build.VERSION.SDK_INT >= 31) {
            WindowInsets insets = root.getRootWindowInsets();
            if (insets != null) {
                WindowInsets windowInsets = insets;
                if (windowInsets != null) {
                    RoundedCorner corner = windowInsets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
                    if (corner != null) {
                        int radius = corner.getRadius();
                        int borderRadius = getResources().getDimensionPixelSize(R.dimen.dr_activity_inner_border_radius);
                        // Keep the controls clear of the screen's rounded corners
                        if (borderRadius <= radius) {
                            // Example: a screen corner radius of 60 px and an inner border radius
                            // of 40 px give margins of 20 px on the left, bottom and right; the
                            // top margin is unchanged.
                            int diff = Math.abs(radius - borderRadius);
                            // The cast requires cornerLayout to sit inside a ConstraintLayout.
                            ViewGroup.MarginLayoutParams margins = (ConstraintLayout.LayoutParams) cornerLayout.getLayoutParams();
                            margins.leftMargin = diff;
                            margins.bottomMargin = diff;
                            margins.rightMargin = diff;
                            cornerLayout.setLayoutParams(margins);
                        }
                    }
                }
            }
        }

        // The cast below requires the host to be a CaptureActivity3, not just a TouchHostCallback.
        TouchHostCallback cb = callbacks;
        if (cb != null) {
            cb.applyUiSettings();
            ((CaptureActivity3) cb).startScanning();
        }
    }

    public void bindListener() {
        // The host activity must implement TouchHostCallback, or this cast throws ClassCastException
        // during attach.
        callbacks = (TouchHostCallback) getActivity();
        // The radius is cached in pixels as a float, since getDimension converts the dimension
        // resource.
        cornerRadius = getResources().getDimension(R.dimen.dr_top_layout_radius);
    }

    public void readArguments() {
        // Without arguments every size and margin stays 0 and orientation stays 0.
        BaseBundle args = getArguments();
        if (args != null) {
            orientation = args.getInt("Orientation", Surface.ROTATION_0);
            width = args.getInt("Width", 0);
            height = args.getInt("Height", 0);
            bottomMargin = args.getInt("Bottom", 0);
            int left = args.getInt("Left", 0);
            int right = args.getInt("Right", 0);
            topMargin = args.getInt("Top", 0);
        }
    }

    public void hideSkipButton() {
        if (isNotReady()) return;
        skipButton.setVisibility(View.INVISIBLE);
    }

    public void setSkipButtonImage(Drawable drawable) {
        if (isNotReady()) return;
        skipButton.setImageDrawable(drawable);
    }

    public void setCaptureButtonVisible(boolean visible) {
        if (isNotReady()) return;
        captureButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCaptureButtonImage(Drawable drawable) {
        if (isNotReady()) return;
        captureButton.setImageDrawable(drawable);
    }

    /**
     * A disabled button is dimmed to image alpha 180 of 255, and an enabled one is restored to
     * full 255; the same pattern appears for the flash, close and gallery buttons.
     */
    public void setCaptureButtonEnabled(boolean enabled) {
        if (isNotReady()) return;
        captureButton.setEnabled(enabled);
        captureButton.setImageAlpha(enabled ? 255 : 180);
    }

    public void performCaptureClick() {
        if (isNotReady()) return;
        // callOnClick invokes the shared click listener directly, without the sound and
        // accessibility event that performClick adds.
        captureButton.callOnClick();
    }

    public void setGalleryButtonVisible(boolean visible) {
        if (isNotReady()) return;
        galleryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGalleryButtonImage(Drawable drawable) {
        if (isNotReady()) return;
        galleryButton.setImageDrawable(drawable);
    }

    public void disableGalleryButton() {
        if (isNotReady()) return;
        galleryButton.setEnabled(false);
        galleryButton.setImageAlpha(180);
    }

    public void setFlashButtonVisible(boolean visible) {
        if (isNotReady()) return;
        flashButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFlashButtonImage(Drawable drawable) {
        if (isNotReady()) return;
        flashButton.setImageDrawable(drawable);
    }

    public void setFlashButtonEnabled(boolean enabled) {
        if (isNotReady()) return;
        flashButton.setEnabled(enabled);
        flashButton.setImageAlpha(enabled ? 255 : 180);
    }

    public void setCloseButtonVisible(boolean visible) {
        if (isNotReady()) return;
        closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseButtonImage(Drawable drawable) {
        if (isNotReady()) return;
        closeButton.setImageDrawable(drawable);
    }

    public void setCloseButtonEnabled(boolean enabled) {
        if (isNotReady()) return;
        closeButton.setEnabled(enabled);
        closeButton.setImageAlpha(enabled ? 255 : 180);
    }

    public void setHelpButtonVisible(boolean visible) {
        if (isNotReady()) return;
        helpButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHelpButtonImage(Drawable drawable) {
        if (isNotReady()) return;
        helpButton.setImageDrawable(drawable);
    }

    public void setLoadingVisible(boolean visible) {
        if (isNotReady()) return;
        // A hidden progress bar uses GONE, so it frees its layout space, while the button setters
        // use INVISIBLE and keep theirs.
        if (visible) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter orientation shadows the field: the field chooses how the guideline is
     * adjusted, while the parameter is handed on to FrameBackgroundTask.
     */
    public void showGuidanceText(int orientation, String text, boolean isError) {
        if (isNotReady()) return;
        if (hasGuideline && guideline != null) {
            // Orientation 0 leaves the guideline alone and only posts the ratio task when
            // documentRatio is -1.0; orientation 2 pins the guideline to the start edge, and any
            // other value pins it to the end edge.
            if (this.orientation == 0) {
                if (documentRatio == -1.0) {
                    primaryText.post(new ViewLayoutTask(this, 1));
                }
            } else if (this.orientation == 2) {
                guideline.setGuidelineBegin(0);
            } else {
                guideline.setGuidelineEnd(0);
            }
            // The frame task is posted so it runs after the guideline change has been laid out;
            // mode 0 targets the guideline path and mode 1 the documentLayout path.
            guideline.post(new FrameBackgroundTask(this, text, orientation, 0));
        } else {
            documentLayout.post(new FrameBackgroundTask(this, text, orientation, 1));
        }
    }

    public void setDocumentRatio(double ratio) {
        documentRatio = ratio;
    }

    public void setMaskColor(int color) {
        // Guarded only by attached, unlike most setters, which also require isAdded.
        if (!attached) return;
        maskView.setBackgroundMaskColor(color);
    }

    public void setMaskAlpha(float alpha) {
        if (isNotReady()) return;
        maskView.setBackgroundMaskAlpha(alpha);
    }

    public void setRectangleColor(int color) {
        rectangleColor = color;
    }

    public void setStrokeCap(Paint.Cap cap) {
        strokeCap = cap;
    }

    public void setOffsetRatio(double ratio) {
        widthRatio = ratio;
    }

    public void setPrimaryText(String text) {
        if (isNotReady()) return;
        primaryText.setText(text);
    }

    public void setSecondaryText(String text) {
        if (isNotReady()) return;
        secondaryText.setText(text);
    }

    public void setTextBackgroundColor(int color, boolean isPrimary) {
        if (isNotReady()) return;
        if (isPrimary) {
            // The colour is applied as a filter on the text view's current background drawable, so
            // the view must have a background.
            primaryText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        } else {
            secondaryText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        }
    }

    public void setTextSize(int size, boolean isPrimary) {
        if (isNotReady()) return;
        if (isPrimary) {
            // Sizes are interpreted as scaled pixels.
            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else {
            secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTextColor(int color, boolean isPrimary) {
        if (isNotReady()) return;
        if (isPrimary) {
            primaryText.setTextColor(color);
        } else {
            secondaryText.setTextColor(color);
        }
    }

    public void setTextVisibility(int visibility, boolean isPrimary) {
        if (isNotReady()) return;
        if (isPrimary) {
            primaryText.setVisibility(visibility);
        } else if (visibility != View.VISIBLE || !secondaryText.getText().toString().isEmpty()) {
            secondaryText.setVisibility(visibility);
        }
    }

    public void setTextTypeface(boolean isPrimary, Typeface typeface) {
        if (isNotReady()) return;
        if (isPrimary) {
            primaryText.setTypeface(typeface);
        } else {
            secondaryText.setTypeface(typeface);
        }
    }

    public void setAnimationDuration(int duration) {
    }

    public void showMessage(String text) {
        if (isNotReady()) return;
        messageText.setText(text);
        setMessageVisible(true);
    }

    public void setMessageVisible(boolean visible) {
        if (isNotReady()) return;
        messageText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFontTypeface(Typeface typeface) {
    }

    public void setAnimationEnabled(Boolean enabled) {
        // Example: Boolean.TRUE stores true, while null or Boolean.FALSE store false.
        wasCaptured = enabled != null && enabled;
    }

    public void setThumbnailImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        // There is no readiness check here; failures such as a missing view are caught and logged
        // through the controller's logger instead of being thrown.
        try {
            thumbnailImage.setImageDrawable(drawable);
            // A null scale type keeps the current one; MATRIX without a matrix falls to the else
            // branch and sets MATRIX while keeping the current image matrix.
            if (scaleType != null) {
                if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                    thumbnailImage.setScaleType(ImageView.ScaleType.MATRIX);
                    thumbnailImage.setImageMatrix(matrix);
                } else {
                    thumbnailImage.setScaleType(scaleType);
                }
            }
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
        }
    }

    public void setPhotoImage(Drawable drawable, ImageView.ScaleType scaleType, Matrix matrix) {
        if (isNotReady()) return;
        photoImage.setImageDrawable(drawable);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                photoImage.setScaleType(ImageView.ScaleType.MATRIX);
                photoImage.setImageMatrix(matrix);
            } else {
                photoImage.setScaleType(scaleType);
            }
        }
    }

    public void setPageIndex(int page) {
    }

    public void showDocumentImages(CaptureActivity3 activity, int[] docTypes) {
        // The drawables and settings are read before the readiness check, so they are fetched even
        // when the method then returns early.
        Drawable frontDrawable = DocReaderUiStyles.getNextPageFrontIcon(activity, docTypes);
        ImageView.ScaleType frontScaleType = DocumentReaderController.getInstance().settings.nextPageFrontScaleType;
        // Defaulting both scale types to CENTER_INSIDE means the later null checks on them always
        // pass.
        if (frontScaleType == null) {
            frontScaleType = ImageView.ScaleType.CENTER_INSIDE;
        }
        Matrix frontMatrix = DocumentReaderController.getInstance().settings.nextPageFrontMatrix;
        android.graphics.drawable.Drawable backDrawable = DocReaderUiStyles.getNextPageBackIcon(activity, docTypes);
        ImageView.ScaleType backScaleType = DocumentReaderController.getInstance().settings.nextPageBackScaleType;
        if (backScaleType == null) {
            backScaleType = ImageView.ScaleType.CENTER_INSIDE;
        }
        Matrix backMatrix = DocumentReaderController.getInstance().settings.nextPageBackMatrix;

        if (isNotReady()) return;

        TouchHostCallback cb = callbacks;
        if (cb != null) {
            ((CaptureActivity3) cb).helpAnimationShown = true;
        }

        // The settings hold seconds; for example, 0.5 becomes 500 ms. The start delay delays the
        // slide or flip, and the end delay delays the final fade-out.
        long delay = (long) (DocumentReaderController.getInstance().settings.nextPageAnimationStartDelay * 1000.0f);
        long duration = (long) (DocumentReaderController.getInstance().settings.nextPageAnimationEndDelay * 1000.0f);

        // Exactly one document type takes the single-page slide; null, an empty array or two or
        // more types take the two-page flip.
        if (docTypes != null && docTypes.length == 1) {
            // Single page: fade the image in, slide it down, then fade it out
            int newHeight;
            int newWidth;
            // In landscape, for example with screenHeight 1000 and screenWidth 2000, newHeight is
            // 800, the image height is 1600 and its width is 800 / 0.71 = 1126. In portrait with
            // screenWidth 1000, the width is 800 and the height is 800 * 1.42 = 1136.
            if (screenHeight < screenWidth) {
                newHeight = (int) (screenHeight * 0.8f);
                frontImage.getLayoutParams().height = newHeight * 2;
                newWidth = (int) ((float) newHeight / 0.71f);
                frontImage.getLayoutParams().width = newWidth;
            } else {
                newWidth = (int) (screenWidth * 0.8f);
                frontImage.getLayoutParams().width = newWidth;
                frontImage.getLayoutParams().height = (int) ((float) newWidth * 1.42f);
            }

            frontImage.setRotationY(0.0f);
            frontImage.setImageDrawable(frontDrawable);
            // The slide runs from -newWidth/2.8 to +newWidth/2.8; for example, a newWidth of 800
            // moves the image from about -285.7 to +285.7 px.
            frontImage.setTranslationY((-newWidth) / 2.8f);

            AnimatorSet set = new AnimatorSet();
            int animTime = getResources().getInteger(R.integer.dr_progress_alpha_animation_duration);
            ObjectAnimator firstAnim = ObjectAnimator.ofFloat(frontImage, View.ALPHA, 0.0f, 1.0f);
            firstAnim.setDuration((long) animTime);

            ObjectAnimator secondAnim = ObjectAnimator.ofFloat(frontImage, View.ALPHA, 0.0f);
            secondAnim.setStartDelay(duration);
            secondAnim.setDuration((long) animTime);

            ObjectAnimator transAnim = ObjectAnimator.ofFloat(frontImage, View.TRANSLATION_Y,
                    (-newWidth) / 2.8f, newWidth / 2.8f);
            transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            transAnim.setDuration(1200);
            transAnim.setStartDelay(delay);

            set.addListener(new AnimationCallbackListener(this, 2));
            // The three steps play one after another: fade in, then the 1200 ms slide after the
            // start delay, then the fade-out after the end delay.
            set.playSequentially(firstAnim, transAnim, secondAnim);
            frontImage.setVisibility(View.VISIBLE);
            set.start();
        } else {
            // Two pages: flip the front image over to the back image
            float ratio = getFitScale(backImage);
            backImage.setScaleX(ratio);
            backImage.setScaleY(ratio);

            frontImage.setScaleX(ratio);
            frontImage.setScaleY(ratio);

            frameImage.clearAnimation();
            // The frame image fades out over 300 ms; animate() starts by itself without an
            // explicit start call.
            frameImage.animate().alpha(0.0f).setDuration(300L);

            frontImage.setImageDrawable(frontDrawable);
            backImage.setImageDrawable(backDrawable);

            frontImage.setRotationY(0.0f);
            backImage.setRotationY(0.0f);

            if (frontScaleType != null) {
                if (frontScaleType == ImageView.ScaleType.MATRIX && frontMatrix != null) {
                    frontImage.setScaleType(ImageView.ScaleType.MATRIX);
                    frontImage.setImageMatrix(frontMatrix);
                } else {
                    frontImage.setScaleType(frontScaleType);
                }
            }

            if (backScaleType != null) {
                if (backScaleType == ImageView.ScaleType.MATRIX && backMatrix != null) {
                    backImage.setScaleType(ImageView.ScaleType.MATRIX);
                    backImage.setImageMatrix(backMatrix);
                } else {
                    backImage.setScaleType(backScaleType);
                }
            }

            // The flag is written under the static lock because it is shared with the animation
            // listeners and with showFrame.
            synchronized (animationLock) {
                animating = true;
            }

            int fadeTime = getResources().getInteger(R.integer.dr_progress_alpha_animation_duration);
            int rotateTime = getResources().getInteger(R.integer.dr_progress_animation_duration_600);

            ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(frontImage, View.ALPHA, 0.0f, 1.0f);
            fadeInAnim.setDuration((long) fadeTime);

            // The front turns from 0 to -180 degrees while the back turns from 180 to 0; after
            // fadeTime ms into that turn, zero-length animators switch the front to alpha 0 and
            // the back to alpha 1, so the visible side changes mid-turn.
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(frontImage, View.ROTATION_Y, 0.0f, -180.0f);
            rotateAnim.setDuration((long) rotateTime);

            ObjectAnimator fadeOutFrontAnim = ObjectAnimator.ofFloat(frontImage, View.ALPHA, 0.0f);
            fadeOutFrontAnim.setDuration(0L);
            fadeOutFrontAnim.setStartDelay(fadeTime);

            ObjectAnimator fadeInBackAnim = ObjectAnimator.ofFloat(backImage, View.ALPHA, 1.0f);
            fadeInBackAnim.setDuration(0L);
            fadeInBackAnim.setStartDelay(fadeTime);

            ObjectAnimator rotateBackAnim = ObjectAnimator.ofFloat(backImage, View.ROTATION_Y, 180.0f, 0.0f);
            rotateBackAnim.setRepeatMode(ObjectAnimator.REVERSE);
            rotateBackAnim.setDuration((long) rotateTime);

            AnimatorSet midSet = new AnimatorSet();
            // The start delay applies only to the middle set, so the front image fades in at once
            // and then waits before flipping.
            midSet.setStartDelay(delay);
            midSet.playTogether(rotateAnim, fadeOutFrontAnim, fadeInBackAnim, rotateBackAnim);

            // The back image stays shown for the end delay and then fades out over fadeTime.
            ObjectAnimator fadeOutBackAnim = ObjectAnimator.ofFloat(backImage, View.ALPHA, 1.0f, 0.0f);
            fadeOutBackAnim.setDuration((long) fadeTime);
            fadeOutBackAnim.setStartDelay(duration);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(fadeInAnim, midSet, fadeOutBackAnim);

            float density = getResources().getDisplayMetrics().density;
            // The resource value is multiplied by screen density so the perspective of the Y
            // rotation looks alike across densities.
            float cameraDistance = (float) getResources().getInteger(R.integer.dr_capture_image_animation_camera_distance) * density;
            frontImage.setCameraDistance(cameraDistance);
            backImage.setCameraDistance(cameraDistance);

            frontImage.setVisibility(View.VISIBLE);
            set.addListener(new AnimatorEndListener(this, 1));
            set.start();
        }
    }

    public void setStateListener(CapturePresenter presenter) {
    }

    public void setOrientationMode(int mode) {
        layoutMode = mode;
    }

    public void setTopRatio(double ratio) {
        topRatio = ratio;
    }

    public void setLayoutMode(int mode) {
        holoWidth = mode;
    }

    public void setCornerMargin(int margin) {
        cornerMargin = margin;
    }

    public void setEventListener(ScanParams listener) {
        eventListener = listener;
    }

    public void setHintText(SpannableString text) {
        if (isNotReady()) return;
        // A null text hides the hint with INVISIBLE, so its space in the layout is kept.
        if (text != null) {
            hintText.setText(text);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.INVISIBLE);
        }
    }

    /** The tip under the frame is the hint text; a null text hides it. */
    public void setTipText(String text) {
        // Wraps the plain string so the hint's visibility rule in setHintText applies.
        setHintText(text != null ? new SpannableString(text) : null);
    }

    public void setTipTextColor(int color) {
        if (isNotReady()) return;
        hintText.setTextColor(color);
    }

    public void setTipTextFont(Typeface typeface) {
        if (isNotReady()) return;
        hintText.setTypeface(typeface);
    }

    public void setTipTextSize(int size) {
        if (isNotReady()) return;
        // The single-argument setTextSize interprets the size in scaled pixels.
        hintText.setTextSize(size);
    }

    // The camera frame's customisation, handed on to the frame view.
    public void setCameraFrameDefaultColor(int color) {
        if (isNotReady()) return;
        rectangleView.setDrawingColor(color);
    }

    public void setCameraFrameBorderWidth(float width) {
        // The float width is truncated into rotationAngle; for example, 3.9 becomes 3. Nothing is
        // passed to the frame view here.
        setRotationAngle((int) width);
    }

    public void setCameraFrameShape(int shape) {
        if (isNotReady()) return;
        rectangleView.setShapeType(shape);
    }

    /** The frame's shape as the custom layout draws it; this layout's frame view takes it as its shape. */
    public void setDisplayMode(int mode) {
        setCameraFrameShape(mode);
    }

    public void setActiveFrameColor(int color) {
        activeFrameColor = color;
    }

    public void setInactiveFrameColor(int color) {
        inactiveFrameColor = color;
    }

    public void setCornerRadius(int radius) {
        if (isNotReady()) return;
        rectangleView.setCornerRadius(radius);
    }

    public void setLineLength(int length) {
        if (isNotReady()) return;
        rectangleView.setCameraFrameLineLength(length);
    }

    public void setCameraFrameOffsetWidth(int offset) {
        if (isNotReady()) return;
        rectangleView.setFrameWidthOffset(offset);
    }

    public void setCameraFrameAspectRatio(double ratio) {
        if (isNotReady()) return;
        rectangleView.setDocFrameRatio(ratio);
    }

    public void setCameraFrameVerticalPositionMultiplier(double multiplier) {
        // The ratio is stored before the readiness check, so it survives an early call even though
        // the frame view update is then dropped.
        setOffsetRatio(multiplier);
        if (isNotReady()) return;
        rectangleView.setFramePositionMultiplier(multiplier);
    }

    /** The BLE light reader's indicator: shown while a reader is used, on or off with its link. */
    public void setBleIndicatorVisible(boolean visible) {
        if (isNotReady()) return;
        // The battery view is shown and hidden together with the indicator, and both use GONE when
        // hidden.
        bleIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        batteryView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBleConnected(boolean connected) {
        if (isNotReady()) return;
        bleIndicator.setImageResource(connected ? R.drawable.ble_connected : R.drawable.ble_disconnected);
    }

    /** The reader's battery level icon, which the host sets. */
    public ImageView getBatteryView() {
        return batteryView;
    }

    /** Enables or disables every button the host reacts to. */
    public void setButtonsEnabled(boolean enabled) {
        // Only the capture, flash and close buttons change; the gallery, help and skip buttons
        // keep their state.
        setCaptureButtonEnabled(enabled);
        setFlashButtonEnabled(enabled);
        setCloseButtonEnabled(enabled);
    }

    /** Presses the torch button, so the host switches the torch as on a tap. */
    public void toggleTorch() {
        if (isNotReady()) return;
        flashButton.callOnClick();
    }

    /** Stops the animations of the page images and of the hologram. */
    public void stopAnimations() {
        if (isNotReady()) return;
        frontImage.clearAnimation();
        backImage.clearAnimation();
        frameImage.clearAnimation();
        // Releasing also nulls the effect controller, so a later call finds nothing to release.
        releaseEffects();
    }

    /** Hides the liveness photo that showPhotoWithAnimation showed, and stops its hologram. */
    public void hideLivenessAnimation() {
        // The effect is released before the readiness check, so it is stopped even when the view
        // is no longer ready.
        releaseEffects();
        if (isNotReady()) return;
        photoImage.clearAnimation();
        photoImage.setVisibility(View.INVISIBLE);
    }

    public void setProgressColor(int color) {
        if (isNotReady()) return;
        Drawable drawable = loadingProgress.getIndeterminateDrawable();
        // SRC_ATOP paints the colour only where the spinner drawable already has pixels, keeping
        // its shape.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setProgressSize(int size) {
        // Sizes of zero or below are ignored; the cast requires the progress bar to sit inside a
        // ConstraintLayout.
        if (isNotReady() || size <= 0) return;
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) loadingProgress.getLayoutParams();
        params.width = size;
        params.height = size;
        loadingProgress.setLayoutParams(params);
    }

    public void setProgressScale(float scale) {
        progressScale = scale;
    }

    public void hideInfoPanel() {
        if (isNotReady()) return;
        if (infoPanel != null) {
            infoPanel.setVisibility(View.INVISIBLE);
        }
    }

    public void updateValueBar(float value, float min, float max) {
        if (isNotReady() || infoPanel == null) return;
        infoPanel.setVisibility(View.VISIBLE);
        // Each value is shown with two decimals; for example, 3.14159 becomes "3.14" and 0.5
        // becomes "0.50".
        minText.setText(new DecimalFormat("#0.00").format(min));
        maxText.setText(new DecimalFormat("#0.00").format(max));
        valueText.setText(new DecimalFormat("#0.00").format(value));

        int color;
        int progress;

        // Values inside the range map onto 10..90, values outside it onto the edges
        if (value > min && value < max) {
            float normalized = ((value - min) / (max - min)) * 80.0f;
            progress = (int) (10.0f + normalized);
            color = Color.GREEN;
        } else {
            // Below the range, a negative value shows 0 and any other value shows 10; above it, a
            // value more than 1 past max shows 100 and any other shows 90. For example, max 10
            // with 12 gives 100 and with 10.5 gives 90.
            if (value < min) {
                progress = value < 0.0f ? 0 : 10;
            } else {
                progress = value > max + 1.0f ? 100 : 90;
            }
            color = Color.RED;
        }

        valueProgress.setProgress(progress);
        valueText.setTextColor(color);
        // SRC_IN recolours the progress drawable within its own shape.
        valueProgress.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setToggleVisible(boolean visible) {
        if (isNotReady()) return;
        toggleImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setToggleState(boolean front) {
        if (isNotReady()) return;
        // Showing the front side also makes the toggle visible, while the back side only swaps the
        // image and leaves visibility as it was.
        if (front) setToggleVisible(true);
        toggleImage.setImageResource(front ? R.drawable.dr_document_toggle_front : R.drawable.dr_document_toggle_back);
    }

    public ImageView getToggleImage() {
        return toggleImage;
    }

    public void setButtonSize(int size) {
        if (isNotReady()) return;
        // Each button's existing layout params are changed in place; the skip button is not
        // resized.
        closeButton.getLayoutParams().width = size;
        closeButton.getLayoutParams().height = size;
        captureButton.getLayoutParams().width = size;
        captureButton.getLayoutParams().height = size;
        galleryButton.getLayoutParams().width = size;
        galleryButton.getLayoutParams().height = size;
        flashButton.getLayoutParams().width = size;
        flashButton.getLayoutParams().height = size;
        helpButton.getLayoutParams().width = size;
        helpButton.getLayoutParams().height = size;
    }

    public void showSkipButton() {
        if (isNotReady()) return;
        // The skip button takes the colour stored by setRectangleColor, which is 0 if that setter
        // was never called.
        skipButton.getBackground().setColorFilter(rectangleColor, PorterDuff.Mode.SRC);
        skipButton.setVisibility(View.VISIBLE);
    }

    public void setCustomLayout(JSONObject config) {
        // Both containers must exist in the inflated layout, or nothing happens.
        if (customFrontLayout == null || customBackLayout == null) return;

        // Old custom views are always cleared, so a null config leaves both containers empty.
        customFrontLayout.removeAllViews();
        customBackLayout.removeAllViews();

        if (config != null) {
            // Clicks on the generated views go to the mode 1 click handler.
            CustomizationViews.applyCustomization(customFrontLayout, customBackLayout, config, customViewListener);
        }

        customFrontLayout.requestLayout();
        customBackLayout.requestLayout();
    }

    public void setStatusText(String text) {
    }

    public void setLivenessRects(ArrayList rects) {
        if (hologramView == null) return;
        // A null or empty list hides the hologram view and leaves its previous rectangles in
        // place.
        if (rects == null || rects.isEmpty()) {
            hologramView.setVisibility(View.INVISIBLE);
            hologramView.getClass();
        } else {
            hologramView.setVisibility(View.VISIBLE);
            hologramView.setDocLivenessRects(rects);
        }
    }

    public Rect getDocumentBounds() {
        if (isNotReady() || documentLayout == null || rootLayout == null) return null;
        Rect rect = new Rect();
        // The rectangle starts in documentLayout's own coordinates and is then shifted into
        // rootLayout's coordinates, which requires documentLayout to be a descendant of
        // rootLayout.
        documentLayout.getDrawingRect(rect);
        rootLayout.offsetDescendantRectToMyCoords(documentLayout, rect);
        return rect;
    }

    public void setOrientationOffsets(int orientation, int a, int b) {
        // The offsets are swapped for every orientation other than 0 degrees
        if (orientation == CameraOrientationUtil.getDisplayRotationDegrees(Surface.ROTATION_0)) {
            orientationOffsetA = a;
            orientationOffsetB = b;
        } else {
            orientationOffsetA = b;
            orientationOffsetB = a;
        }
    }

    public void setRotationAngle(int angle) {
        rotationAngle = angle;
    }

    public void setDisplayRotation(int rotation) {
    }

    public void showPhotoWithAnimation(int i, int holoWidth, Drawable photo, double positionMultiplier, ImageView.ScaleType scaleType, Matrix matrix) {
        // The animator links the photo view and the hologram view and replaces any controller
        // stored by an earlier call.
        effectController = new HologramAnimator(photoImage, hologramView);
        setPhotoImage(photo, scaleType, matrix);

        // Scaling happens even if setPhotoImage returned early because the fragment was not ready.
        float ratio = getFitScale(photoImage);
        photoImage.setScaleX(ratio);
        photoImage.setScaleY(ratio);

        float density = getResources().getDisplayMetrics().density;
        // A fixed distance of 3000 density-independent units keeps the perspective of the photo
        // rotation consistent across screens.
        float cameraDistance = 3000.0f * density;
        photoImage.setCameraDistance(cameraDistance);

        // The vertical bias is half the position multiplier. Example: 1.5 gives 0.75 and 0.5 gives
        // 0.25. A multiplier of exactly 1.0 keeps the layout's own position.
        if (positionMultiplier != 1.0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoImage.getLayoutParams();
            params.verticalBias = (float) (50.0 * positionMultiplier / 100.0);
            photoImage.setLayoutParams(params);
        }

        // The holoWidth parameter shadows the field of the same name and is passed on as given.
        effectController.start(holoWidth);
    }

    public void releaseEffects() {
        HologramAnimator controller = effectController;
        // Calling this twice is harmless, because the field is nulled after the first release.
        if (controller == null) return;
        controller.release();
        effectController = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later host-dependent steps in setupView, showDocumentImages and showFrame skip the host
        // once this is null.
        callbacks = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hologram effects are released whenever the fragment pauses and are not restarted on
        // resume.
        releaseEffects();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frame is redrawn on resume, which assumes onCreateView has set rectangleView.
        invalidateRectangle();
    }

    public final boolean isNotReady() {
        // Ready means setupView has run and the fragment is currently added to its activity.
        return !attached || !isAdded();
    }

    public float getFitScale(ImageView imageView) {
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        // Example: a 1080 by 1920 screen and a 540 by 960 measured view give min(2, 2) = 2 and a
        // result of 1.6. A view larger than the screen is clamped to 1 and gives 0.8, so finite
        // sizes never yield less than 0.8.
        float ratio = Math.min((float) screenWidth / (float) width, (float) screenHeight / (float) height);
        float clamped = Math.max(ratio, 1.0f);
        return clamped * 0.8f;
    }

    public void hideAnimatedImages() {
        if (isNotReady()) return;
        frontImage.clearAnimation();
        backImage.clearAnimation();
        frameImage.clearAnimation();
        frontImage.setVisibility(View.INVISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        frameImage.setVisibility(View.INVISIBLE);
    }

    public boolean showFrame(Drawable frameDrawable, ImageView.ScaleType scaleType, Matrix matrix) {
        // No frame is shown while the two-page flip is running or before the view is ready; false
        // tells the caller the frame was not shown.
        if (isNotReady() || animating) return false;

        TouchHostCallback cb = callbacks;
        if (cb != null) {
            ((CaptureActivity3) cb).helpAnimationShown = true;
        }

        frameImage.setImageDrawable(frameDrawable);
        if (scaleType != null) {
            if (scaleType == ImageView.ScaleType.MATRIX && matrix != null) {
                frameImage.setScaleType(ImageView.ScaleType.MATRIX);
                frameImage.setImageMatrix(matrix);
            } else {
                frameImage.setScaleType(scaleType);
            }
        }

        // Layout of the frame image is deferred by posting, so it runs after the new drawable and
        // scale type are measured.
        frameImage.post(new ViewLayoutTask(this, 2));
        return true;
    }

    public void fadeOutLayout() {
        // Alpha is reset to full and the layout made visible first, so each call restarts the 250
        // ms fade from opaque.
        fadeLayout.setAlpha(1.0f);
        fadeLayout.setVisibility(View.VISIBLE);
        fadeLayout.animate().alpha(0.0f).setDuration(250L).start();
    }

    public void invalidateRectangle() {
        rectangleView.invalidate();
    }

    public void highlightRectangle(int color, int strokeWidth, boolean animate) {
        // Only a null frame view is checked, not isNotReady.
        if (rectangleView == null) return;
        rectangleView.setFadeAfter(1000);
        // The drawn stroke is fixed at 4; the strokeWidth argument is instead passed as the last
        // two values to updateBounds, together with rectangleMargin and marginValue.
        rectangleView.setStrokeWidth(4);
        rectangleView.setDrawingColor(color);
        rectangleView.updateBounds(
            animate,
            rectangleMargin,
            marginValue,
            strokeWidth,
            strokeWidth
        );
    }

    public void setFrameRatio(double ratio) {
    }
}
