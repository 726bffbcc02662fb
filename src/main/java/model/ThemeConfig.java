/*
 * Holds a large set of public, mutable UI style settings that other screens read directly; nothing
 * here applies them. Most fields start unset (null or false), while a few carry initial values,
 * such as the progress stroke defaults and several visibility flags set to true. The constructor
 * turns on header and footer and seeds resourceIds with per-key defaults for the RFID and mDL
 * processing and enable-NFC screens. Each instance gets its own maps, so instances share no state.
 */
package model;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.widget.ImageView;

import java.util.HashMap;

import org.json.JSONObject;

import enums.CustomizationColor;

/**
 * UI style values; resourceIds holds the default resource id for each key.
 */
public final class ThemeConfig {

    /**
     * The constructor sets both to true rather than field initializers. Every other plain boolean
     * without an initializer starts false.
     */
    public boolean showHeader;
    public boolean showFooter;

    public BitmapDrawable headerBackground;
    /**
     * Boxed Integer and Float fields here and below start null unless given an initializer, so a
     * null stands apart from any real value.
     */
    public Integer headerColor;
    public String headerFontName;
    public Float headerTextSize;
    /**
     * Font name and Typeface are kept side by side; neither is derived from the other here.
     */
    public Typeface headerTypeface;

    public String titleText;
    public Float titleTextSize;

    public String subtitleText;
    public Float subtitleTextSize;

    public BitmapDrawable footerBackground;
    public Integer footerColor;
    public String footerText;

    public BitmapDrawable toolbarBackground;
    public BitmapDrawable closeDrawable;
    public BitmapDrawable backDrawable;

    public BitmapDrawable buttonBackground;
    public Integer buttonColor;
    public String buttonFontName;
    public Float buttonTextSize;
    public Typeface buttonTypeface;
    public String buttonText;

    public String cancelText;
    public Float cancelTextSize;

    public String bodyFontName;
    public Float bodyTextSize;
    public Typeface bodyTypeface;
    public String bodyText;

    public BitmapDrawable helpDrawable;
    public String hintText;
    public Float hintTextSize;
    public boolean showHint;

    public String progressText;
    public Float progressTextSize;
    /**
     * progressColor starts at 0 rather than null, unlike headerColor or buttonColor, which start
     * unset.
     */
    public Integer progressColor = 0;
    public BitmapDrawable progressDrawable;
    public boolean animate = true;
    public Float offsetX = 0f;
    /**
     * offsetY takes offsetX's value when the instance is built. Reassigning offsetX later leaves
     * offsetY at 0, because Float objects are immutable and only the reference was copied.
     */
    public Float offsetY = offsetX;
    /**
     * Starts at 25, while the other width fields, such as frameStrokeWidth, start null.
     */
    public Integer strokeWidth = 25;
    public Paint.Cap strokeCap = Paint.Cap.ROUND;
    /**
     * The progress range starts at -1 to 1, a span of 2 rather than 0 to 1.
     */
    public Float minProgress = -1f;
    public Float maxProgress = 1f;

    public String resultText;
    public Float resultTextSize;
    public String errorText;
    public Float errorTextSize;
    public String successText;
    public Float successTextSize;
    public String warningText;
    public Float warningTextSize;

    public BitmapDrawable overlayBackground;
    public Integer overlayColor;

    public BitmapDrawable cardBackground;
    public BitmapDrawable backgroundDrawable;

    public BitmapDrawable iconDrawable;
    public Integer iconColor;
    /**
     * Starts true, like animate; showHint has no initializer and starts false.
     */
    public boolean showIcon = true;

    /**
     * Each image has a scale type and matrix pair; all start null, as does badgeSize below.
     */
    public ImageView.ScaleType headerScaleType;
    public Matrix headerMatrix;
    public ImageView.ScaleType footerScaleType;
    public Matrix footerMatrix;
    public ImageView.ScaleType overlayScaleType;
    public Matrix overlayMatrix;
    public ImageView.ScaleType iconScaleType;
    public Matrix iconMatrix;
    public ImageView.ScaleType logoScaleType;
    public Matrix logoMatrix;

    public Integer badgeSize;
    public BitmapDrawable logoDrawable;

    /**
     * Stays null until a caller supplies styled text.
     */
    public SpannableString styledText;

    /** Scanner screen styles that DocReaderUiStyles reads; colours are "#RRGGBB" strings. */
    public String titleColor;
    public String defaultTextColor;
    public String defaultFrameColor;
    public String borderColor;
    public Integer frameStrokeWidth;
    public Float primaryFrameRatio;
    public Float secondaryFrameRatio;
    /**
     * The front and back next-page images pair with the scale types and matrices below.
     */
    public BitmapDrawable nextPageFrontImage;
    public BitmapDrawable nextPageBackImage;
    public BitmapDrawable torchOnImage;
    public BitmapDrawable torchOffImage;
    /** Next-page animation: image placement, and start delay and duration in seconds. */
    public ImageView.ScaleType nextPageFrontScaleType;
    public Matrix nextPageFrontMatrix;
    public ImageView.ScaleType nextPageBackScaleType;
    public Matrix nextPageBackMatrix;
    /**
     * Both are primitive floats, so they start at 0 and can never be null, unlike the boxed
     * fields.
     */
    public float nextPageAnimationStartDelay;
    public float nextPageAnimationEndDelay;

    /**
     * Scanner screen (CaptureActivity3) customisation. Null or out-of-range values keep the
     * screen's defaults; colours are "#RRGGBB" strings, sizes dp or sp as the screen applies them.
     */
    public boolean showStatusMessages = true;
    public boolean showResultStatusMessages = true;
    public boolean showHelpAnimation = true;
    public boolean showNextPageAnimation = true;
    public boolean showBackgroundMask = true;
    /**
     * The only flag in this group that starts false; the five before it start true.
     */
    public boolean loadingIndicatorVisible;
    public String statusText;
    public String statusTextColor;
    /**
     * Text sizes in this group are Integer, while the position multipliers are Float; all start
     * null.
     */
    public Integer statusTextSize;
    public Typeface statusTextFont;
    public String statusBackgroundColor;
    public Float statusPositionMultiplier;
    public String resultStatusText;
    public String resultStatusTextColor;
    public Integer resultStatusTextSize;
    public Typeface resultStatusTextFont;
    public String resultStatusBackgroundColor;
    public Float resultStatusPositionMultiplier;
    public String tipText;
    public String tipTextColor;
    public Integer tipTextSize;
    public Typeface tipTextFont;
    public Float tipPositionMultiplier;
    public String cameraFrameDefaultColor;
    public Float cameraFrameBorderWidth;
    public Integer cameraFrameCornerRadius;
    /**
     * Starts at 0 rather than null, unlike the other boxed frame fields around it except
     * cameraFrameLayoutMode.
     */
    public Integer cameraFrameLineLength = 0;
    public Integer cameraFrameOffsetWidth;
    /** One of DrawRectangleView's SHAPE_ values. */
    public int cameraFrameShape;
    public Integer cameraFrameLayoutMode = 0;
    public Float cameraFrameAspectRatio;
    public Float cameraFrameLeftRatio;
    public Float cameraFrameTopRatio;
    public Float cameraFrameVerticalPositionMultiplier;
    public String cameraPreviewBackgroundColor;
    public String backgroundMaskColor;
    public Float backgroundMaskAlpha;
    public Float toolbarSize;
    /**
     * Image, scale type and matrix come in threes for the border, help and liveness animations.
     */
    public BitmapDrawable borderBackgroundImage;
    public ImageView.ScaleType borderBackgroundImageScaleType;
    public Matrix borderBackgroundImageMatrix;
    public BitmapDrawable helpAnimationImage;
    public ImageView.ScaleType helpAnimationImageScaleType;
    public Matrix helpAnimationImageMatrix;
    public BitmapDrawable livenessAnimationImage;
    public ImageView.ScaleType livenessAnimationImageScaleType;
    public Matrix livenessAnimationImageMatrix;
    public Float livenessAnimationPositionMultiplier;
    /**
     * The button images start null; nothing here supplies a fallback.
     */
    public BitmapDrawable captureButtonImage;
    public BitmapDrawable closeButtonImage;
    public BitmapDrawable switchButtonImage;
    public BitmapDrawable multipageButtonImage;
    public BitmapDrawable frameExpandImage;
    public BitmapDrawable frameCollapseImage;

    /**
     * All eight maps are created per instance, but the constructor fills only resourceIds. They
     * are raw types, so nothing checks keys or values at compile time. resourceIds holds Long
     * values, so casting one to Integer throws ClassCastException.
     */
    // resourceIds: colours by CustomizationColor (Long: a colour resource id or a colour);
    // fontResourceIds: font resource ids, typefaces: Typefaces, textSizes: text sizes
    // (Integer sp), all by TextSettingKey; drawableResources: images by AnimationImage.getKey();
    // attributeResources: delays in ms (Integer) by AnimationDelayKey.
    public HashMap resourceIds = new HashMap<>();
    public HashMap fontResourceIds = new HashMap<>();
    public HashMap typefaces = new HashMap<>();
    public HashMap textSizes = new HashMap<>();
    public HashMap drawableResources = new HashMap<>();
    public HashMap styleResources = new HashMap<>();
    public HashMap colorResources = new HashMap<>();
    public HashMap attributeResources = new HashMap<>();
    // The next-page animations' matrices by ImageMatrixKey and scale types by ImageScaleKey.
    public HashMap matrices = new HashMap<>();
    public HashMap scaleTypes = new HashMap<>();

    /**
     * Starts null; neither the constructor nor any initializer builds it.
     */
    public JSONObject styleJson;

    /**
     * Field initializers run before this body, so resourceIds already exists when it is filled.
     */
    public ThemeConfig() {
        this.showHeader = true;
        this.showFooter = true;

        // Default resource ids per key
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_BACKGROUND, 2131034213L);
        // Each put replaces any earlier value for its key. Several keys share one literal but stay
        // independent entries, so changing one leaves the others as they are.
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, 17170443L);
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, 17170444L);
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, 2131034145L);
        // The RFID block has eleven entries. The MDL block below repeats its keys and values pair
        // for pair, but has no progress-bar or progress-bar-background entry.
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR, 2131034145L);
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_LOADING_BAR, 2131034145L);
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, 17170445L);
        resourceIds.put(CustomizationColor.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, 2131034215L);
        resourceIds.put(CustomizationColor.RFID_ENABLE_NFC_TITLE_TEXT, 2131034215L);
        resourceIds.put(CustomizationColor.RFID_ENABLE_NFC_DESCRIPTION_TEXT, 2131034215L);
        resourceIds.put(CustomizationColor.RFID_ENABLE_NFC_BUTTON_TEXT, 2131034238L);

        // HashMap.get returns null for any key not put here, such as colours for screens outside
        // these two blocks.
        resourceIds.put(CustomizationColor.MDL_PROCESSING_SCREEN_BACKGROUND, 2131034213L);
        resourceIds.put(CustomizationColor.MDL_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, 17170443L);
        resourceIds.put(CustomizationColor.MDL_PROCESSING_SCREEN_HINT_LABEL_TEXT, 17170444L);
        resourceIds.put(CustomizationColor.MDL_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, 2131034145L);
        resourceIds.put(CustomizationColor.MDL_PROCESSING_SCREEN_LOADING_BAR, 2131034145L);
        resourceIds.put(CustomizationColor.MDL_PROCESSING_SCREEN_RESULT_LABEL_TEXT, 2131034215L);
        resourceIds.put(CustomizationColor.MDL_ENABLE_NFC_TITLE_TEXT, 2131034215L);
        resourceIds.put(CustomizationColor.MDL_ENABLE_NFC_DESCRIPTION_TEXT, 2131034215L);
        resourceIds.put(CustomizationColor.MDL_ENABLE_NFC_BUTTON_TEXT, 2131034238L);
    }
}
