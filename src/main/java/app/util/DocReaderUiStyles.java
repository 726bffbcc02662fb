/*
 * Resolves colours, frame sizes and ratios, icons, delays and fonts for the capture screens from
 * the shared settings of DocumentReaderController. Each call reads the settings afresh and nothing
 * is cached, so changing a setting affects the next lookup. Colour strings go through
 * Color.parseColor, and a parse failure is logged through the controller's logger before the
 * fallback is used. Icon getters first try a drawable keyed by AnimationImage, then a settings
 * image, then resources of the given activity.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.camera.LocalizedActivity;
import enums.AnimationDelayKey;
import enums.CustomizationColor;
import enums.AnimationImage;
import enums.TextSettingKey;
import app.liveness.ScanParams;
import com.ralnevio.documentreader.api.CaptureActivity3;

/**
 * Style lookups for the capture screens. Each getter prefers a customised value from DocumentReaderController.getInstance().settings and
 * falls back to a built-in resource or constant when that value is null, empty, non-positive or
 * unparsable.
 */
public abstract class DocReaderUiStyles {
    /**
     * An unset or unparsable titleColor falls back to getDefaultTextColor, which can itself return
     * a custom defaultTextColor, so the title then follows that custom colour rather than the
     * built-in one.
     */
    public static int getTitleColor(LocalizedActivity localizedActivity, boolean active) {
        int defaultTextColor = getDefaultTextColor(localizedActivity, active);
        String colorString = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.titleColor;
        if (colorString == null || colorString.isEmpty()) {
            return defaultTextColor;
        }
        try {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else, which the catch below turns into the
            // fallback.
            return Color.parseColor(colorString);
        } catch (Exception e) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfoException(e);
            return defaultTextColor;
        }
    }

    public static int getStrokeWidthPx(LocalizedActivity localizedActivity) {
        Integer width = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.frameStrokeWidth;
        if (width != null && width.intValue() > 0) {
            // A width of 2 dp at density 2.0 gives 4 px. The cast truncates, so 1 at density 1.5
            // gives 1. A null or non-positive width gives 0.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.intValue(), localizedActivity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Both an unset and an unparsable defaultFrameColor yield the constant -16711936.
     */
    public static int getDefaultFrameColor() {
        String colorString = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.defaultFrameColor;
        if (colorString == null || colorString.isEmpty()) {
            return -16711936;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfoException(e);
            return -16711936;
        }
    }

    public static int getBorderColor(Context context, boolean useThemeColor) {
        // useThemeColor picks a colour resource as the fallback; otherwise the fallback is the
        // constant -1. A custom borderColor that parses overrides either.
        int color = useThemeColor ? context.getResources().getColor(2131034209) : -1;
        String colorString = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.borderColor;
        if (colorString == null || colorString.isEmpty()) {
            return color;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfoException(e);
            return color;
        }
    }

    public static double getPrimaryAspectRatio(String mode, boolean useAlternative, ScanParams scanParams) {
        // Checked in this order: mode "max" gives 0; then a positive primaryFrameRatio setting;
        // then the alternative ratio when asked for and positive; then 1.59 for mode "document";
        // then scanParams.frameRatio if positive; else 1.59. Example: mode "document", no setting,
        // useAlternative false and frameRatio 1.3 give 1.59, not 1.3. A null mode throws before
        // anything else.
        if (mode.equals("max")) {
            return 0.0d;
        }
        if (com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.primaryFrameRatio != null && com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.primaryFrameRatio.floatValue() > 0.0f) {
            // The setting is a float widened to double, so a value such as 1.1f comes back as
            // about 1.1000000238.
            return com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.primaryFrameRatio.floatValue();
        }
        if (useAlternative) {
            double altRatio = scanParams.altFrameRatio;
            if (altRatio > 0.0d) {
                return altRatio;
            }
        }
        if (mode.equals("document")) {
            return 1.59d;
        }
        double ratio = scanParams.frameRatio;
        return ratio > 0.0d ? ratio : 1.59d;
    }

    public static double getSecondaryAspectRatio(String mode, boolean useAlternative, ScanParams scanParams) {
        // Same order as getPrimaryAspectRatio, but using the secondary setting,
        // altSecondaryFrameRatio, secondaryFrameRatio and 1.42 as the fallback. For example, mode
        // "card" with nothing set and secondaryFrameRatio 0 gives 1.42.
        if (mode.equals("max")) {
            return 0.0d;
        }
        if (com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.secondaryFrameRatio != null && com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.secondaryFrameRatio.floatValue() > 0.0f) {
            return com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.secondaryFrameRatio.floatValue();
        }
        if (useAlternative) {
            double altRatio = scanParams.altSecondaryFrameRatio;
            if (altRatio > 0.0d) {
                return altRatio;
            }
        }
        if (mode.equals("document")) {
            return 1.42d;
        }
        double ratio = scanParams.secondaryFrameRatio;
        return ratio > 0.0d ? ratio : 1.42d;
    }

    // Stored values may be either a colour resource id or a raw colour.
    public static long getColorValue(CustomizationColor colorKey, Resources resources) {
        // A missing key gives 0, so a caller cannot tell an unset colour from a stored 0;
        // findColorValue returns null instead.
        Long stored = (Long) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.resourceIds.get(colorKey);
        if (stored == null) {
            return 0L;
        }
        long longValue = stored.longValue();
        try {
            // The long is cast to int and tried as a resource id. If no resource has that id,
            // getResourceTypeName throws NotFoundException and the stored value is returned
            // unchanged. An id of another resource type is also returned unchanged.
            if (resources.getResourceTypeName((int) longValue).equals("color")) {
                // getColor returns an int that is sign-extended to long, so a resolved colour with
                // the top bit set comes back negative, while a raw stored value keeps its stored
                // sign.
                return resources.getColor((int) longValue);
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return longValue;
    }

    public static Long findColorValue(CustomizationColor colorKey, Resources resources) {
        // Unlike getColorValue, an absent key gives null, and a non-colour value is returned as
        // the same boxed Long.
        Long stored = (Long) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.resourceIds.get(colorKey);
        if (stored == null) {
            return null;
        }
        long longValue = stored.longValue();
        try {
            if (resources.getResourceTypeName((int) longValue).equals("color")) {
                return Long.valueOf(resources.getColor((int) longValue));
            }
            return stored;
        } catch (Resources.NotFoundException ignored) {
            return stored;
        }
    }

    public static int getIconResForType(int type) {
        // Type 3 and every unlisted type fall to the default icon, which is also the fixed
        // fallback of getNextPageFrontIcon.
        switch (type) {
            case 1:
                return 2131165377;
            case 2:
                return 2131165373;
            case 4:
                return 2131165367;
            case 5:
                return 2131165362;
            case 6:
                return 2131165364;
            case 7:
                return 2131165363;
            case 8:
                return 2131165365;
            case 9:
                return 2131165332;
            case 10:
                return 2131165331;
            default:
                return 2131165366;
        }
    }

    public static Drawable getDrawableOrDefault(AnimationImage animationImage, Drawable drawable) {
        // An entry in drawableResources under the image's key wins over the passed drawable; with
        // neither, the result is null.
        Drawable customDrawable = (Drawable) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.drawableResources.get(animationImage.getKey());
        return customDrawable != null ? customDrawable : drawable;
    }

    public static Drawable getNextPageBackIcon(CaptureActivity3 activity, int[] pageTypes) {
        BitmapDrawable drawable = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.nextPageBackImage;
        // Order: a drawableResources entry, then nextPageBackImage, then the icon for the second
        // page type, then a fixed resource (the same one type 6 maps to). Example: pageTypes {1,
        // 2} with no custom image gives the icon for type 2, while {1} alone gives the fixed
        // resource.
        Drawable drawableOrDefault = getDrawableOrDefault(AnimationImage.NEXT_PAGE_ID_CARD_BACK, drawable);
        if (drawableOrDefault != null) {
            return drawableOrDefault;
        }
        if (pageTypes != null && pageTypes.length > 1) {
            Resources resources = activity.getResources();
            int iconResForType = getIconResForType(pageTypes[1]);
            return resources.getDrawable(iconResForType, null);
        }
        Resources resources2 = activity.getResources();
        return resources2.getDrawable(2131165364, null);
    }

    public static Drawable getNextPageFrontIcon(CaptureActivity3 activity, int[] pageTypes) {
        BitmapDrawable drawable = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.nextPageFrontImage;
        // Same order as getNextPageBackIcon but using the first page type; a null or empty
        // pageTypes gives the same icon as the getIconResForType default.
        Drawable drawableOrDefault = getDrawableOrDefault(AnimationImage.NEXT_PAGE_ID_CARD_FRONT, drawable);
        if (drawableOrDefault != null) {
            return drawableOrDefault;
        }
        if (pageTypes != null && pageTypes.length > 0) {
            Resources resources = activity.getResources();
            int iconResForType = getIconResForType(pageTypes[0]);
            return resources.getDrawable(iconResForType, null);
        }
        Resources resources2 = activity.getResources();
        return resources2.getDrawable(2131165366, null);
    }

    public static long getLongOrDefault(AnimationDelayKey animationDelayKey, long defaultValue) {
        Integer value = (Integer) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.attributeResources.get(animationDelayKey);
        // Only an absent key gives the default; a stored 0 or negative Integer is returned widened
        // to long, so -5 gives -5.
        return value == null ? defaultValue : value.intValue();
    }

    public static int getDefaultTextColor(LocalizedActivity localizedActivity, boolean active) {
        // The built-in colour depends on active, but a custom defaultTextColor, when it parses,
        // replaces both states with one colour.
        int color = active ? localizedActivity.getResources().getColor(2131034218) : localizedActivity.getResources().getColor(2131034220);
        String colorString = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.defaultTextColor;
        if (colorString == null || colorString.isEmpty()) {
            return color;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfoException(e);
            return color;
        }
    }

    public static Drawable getTorchOffIcon(CaptureActivity3 activity, boolean alternate) {
        BitmapDrawable drawable = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.torchOffImage;
        Drawable drawableOrDefault = getDrawableOrDefault(AnimationImage.TORCH_BUTTON_OFF, drawable);
        if (drawableOrDefault != null) {
            return drawableOrDefault;
        }
        Resources resources = activity.getResources();
        // alternate only chooses between two built-in resources; it has no effect when a custom
        // image exists.
        int drawableId = alternate ? 2131165349 : 2131165348;
        return resources.getDrawable(drawableId, null);
    }

    public static Drawable getTorchOnIcon(CaptureActivity3 activity, boolean alternate) {
        BitmapDrawable drawable = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.torchOnImage;
        Drawable drawableOrDefault = getDrawableOrDefault(AnimationImage.TORCH_BUTTON_ON, drawable);
        if (drawableOrDefault != null) {
            return drawableOrDefault;
        }
        Resources resources = activity.getResources();
        // As in getTorchOffIcon, alternate matters only when no custom torch-on image is set.
        int drawableId = alternate ? 2131165353 : 2131165352;
        return resources.getDrawable(drawableId, null);
    }

    public static void applyTextStyle(TextSettingKey textSettingKey, Context context, TextView textView) {
        if (textView != null) {
            // A Typeface in settings wins. Only without one is a font resource id tried, and a
            // missing or 0 id leaves the view's typeface untouched.
            Typeface typeface = (Typeface) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.typefaces.get(textSettingKey);
            if (typeface != null) {
                textView.setTypeface(typeface);
                return;
            }
            Integer fontRes = (Integer) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.fontResourceIds.get(textSettingKey);
            if (fontRes == null || fontRes.intValue() == 0) {
                return;
            }
            try {
                int intValue = fontRes.intValue();
                // On a restricted context the typeface is set to null instead of loading the font.
                // Any exception while loading is swallowed and leaves the current typeface.
                textView.setTypeface(context.isRestricted() ? null : ResourcesCompat.getFont(context, intValue));
            } catch (Exception ignored) {
            }
        }
    }

    public static void applyTextSize(TextSettingKey textSettingKey, Context context, TextView textView) {
        if (textView != null) {
            Integer size = (Integer) com.ralnevio.documentreader.api.DocumentReaderController.getInstance().settings.textSizes.get(textSettingKey);
            if (size == null || size.intValue() <= 0) {
                return;
            }
            // TextView.setTextSize(float) takes scaled pixels, so a stored 16 means 16sp; null, 0
            // or negative sizes leave the view's size as it is.
            textView.setTextSize(size.intValue());
        }
    }
}
