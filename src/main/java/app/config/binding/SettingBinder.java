/*
 * Turns configuration entries, each a (key, value) pair, into typed writes on a shared
 * ConfigStore. The constructor fixes a group number, and each invoke call casts the key to String,
 * rejects null arguments, and then matches the key against that group's names. Keys are matched by
 * String.hashCode and confirmed with equals before one store entry is written. Group 0 stores long
 * values under CustomizationColor keys, group 1 int delays, group 2 an image matrix with a MATRIX
 * scale type, and group 3 font settings through JsonValuesKt.applyFont. Any other group decodes
 * Base64 images, scales them by screen density and stores them as drawables. Several key strings
 * appear in more than one group, so the group fixed at construction alone decides which store
 * entry a key reaches.
 */
package app.config.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

import app.ble.Base64Decoder;
import app.ble.JsonValuesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import config.ConfigStore;
import display.DisplayInfo;
import enums.AnimationDelayKey;
import enums.CustomizationColor;
import enums.AnimationImage;
import enums.ImageMatrixKey;
import enums.ImageScaleKey;
import enums.TextSettingKey;

/**
 * Applies one (key, value) setting to the config store; {@code kind} selects which group of settings is handled.
 */
public final class SettingBinder implements Function2 {
    /**
     * Selects the branch of invoke. The values 0, 1, 2 and 3 each have their own branch, and every
     * other int, negative ones included, falls to the default image branch. The field is final, so
     * one instance handles the same group for its whole life.
     */
    public final int kind;
    /**
     * Target of every write in invoke. The branches write to it through putLong, putDelay and
     * putImage, or put into its params maps directly; group 3 passes it to applyFont instead.
     */
    public final ConfigStore store;

    /**
     * Stores both arguments without validation. An out-of-range kind is not rejected here but
     * routed to the image branch on each call. The parameter order (store, kind) is the reverse of
     * the field order.
     */
    public SettingBinder(ConfigStore store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    /**
     * Applies one setting and always returns Unit.INSTANCE. A key that its group does not
     * list is ignored without error, so a misspelt key has no effect. The key must be a String,
     * because every branch casts it before anything else.
     */
    @Override
    public final Object invoke(Object key, Object value) {
        // The switch first picks a branch by the fixed group and only then looks at the key. So
        // the same string, for example nextPageIdCardFront, becomes a colour value in group 0, a
        // matrix in group 2 and a bitmap in the default branch.
        switch (this.kind) {
            // Group 0 holds values stored with putLong under CustomizationColor keys. It covers
            // the RFID and mDL processing screens, the enable-NFC screens and the next-page
            // animations.
            case 0: {
                // The cast runs before the null check. A non-String key fails with
                // ClassCastException, while a null key passes the cast and is then rejected by
                // checkNotNullParameter, which throws with the name k in its message.
                Intrinsics.checkNotNullParameter((String) key, "k");
                Intrinsics.checkNotNullParameter(value, "value");
                // The value is converted once, before any key is matched. If toLong cannot handle
                // a value, the call fails even for a key this group would otherwise ignore. For a
                // recognised key, the same longVal is used by whichever case matches.
                long longVal = JsonValuesKt.toLong(value);
                String str = (String) key;
                // String.hashCode picks a candidate case cheaply, and each case then compares the
                // full string with equals. A different string that happens to share the hash
                // reaches the case but is ignored. Renaming a key means changing both the case
                // constant and the equals literal.
                switch (str.hashCode()) {
                    case -2053611099:
                        // Each case tests !equals and breaks, so the write runs only on an exact,
                        // case-sensitive match. Both break statements leave only the inner switch,
                        // and the code then continues to the return below.
                        if (!str.equals("rfidProcessingScreenLoadingBar")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_LOADING_BAR, longVal);
                            break;
                        }
                    // nextPagePassportShift is also a key in the default branch, where it carries
                    // Base64 image data. In this group the same name must carry a value toLong
                    // accepts.
                    case -1938296178:
                        if (!str.equals("nextPagePassportShift")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.NEXT_PAGE_PASSPORT_SHIFT, longVal);
                            break;
                        }
                    case -1659051050:
                        if (!str.equals("mdlEnableNfcDescriptionText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_ENABLE_NFC_DESCRIPTION_TEXT, longVal);
                            break;
                        }
                    case -1657958702:
                        if (!str.equals("mdlEnableNfcButtonText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_ENABLE_NFC_BUTTON_TEXT, longVal);
                            break;
                        }
                    case -1646616078:
                        if (!str.equals("mdlEnableNfcTitleText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_ENABLE_NFC_TITLE_TEXT, longVal);
                            break;
                        }
                    case -1552838960:
                        if (!str.equals("mdlProcessingScreenResultLabelText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_PROCESSING_SCREEN_RESULT_LABEL_TEXT, longVal);
                            break;
                        }
                    case -1386041268:
                        if (!str.equals("rfidProcessingScreenHintLabelText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, longVal);
                            break;
                        }
                    case -1324513466:
                        if (!str.equals("rfidProcessingScreenProgressBarBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, longVal);
                            break;
                        }
                    case -705659929:
                        if (!str.equals("mdlProcessingScreenHintLabelBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, longVal);
                            break;
                        }
                    // nextPageIdCardFront and, further down, nextPageIdCardBack write colour
                    // values here. Groups 2 and default reuse these names for a matrix and a
                    // bitmap.
                    case -448631652:
                        if (!str.equals("nextPageIdCardFront")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.NEXT_PAGE_ID_CARD_FRONT, longVal);
                            break;
                        }
                    case -137542922:
                        if (!str.equals("rfidProcessingScreenResultLabelText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, longVal);
                            break;
                        }
                    case -109303130:
                        if (!str.equals("mdlProcessingScreenHintLabelText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_PROCESSING_SCREEN_HINT_LABEL_TEXT, longVal);
                            break;
                        }
                    case -106377626:
                        if (!str.equals("rfidProcessingScreenProgressLabelText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, longVal);
                            break;
                        }
                    case -74855432:
                        if (!str.equals("rfidEnableNfcButtonText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_ENABLE_NFC_BUTTON_TEXT, longVal);
                            break;
                        }
                    case 144384386:
                        if (!str.equals("mdlProcessingScreenBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_PROCESSING_SCREEN_BACKGROUND, longVal);
                            break;
                        }
                    case 390092729:
                        if (!str.equals("rfidEnableNfcButtonBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_ENABLE_NFC_BUTTON_BACKGROUND, longVal);
                            break;
                        }
                    case 501018012:
                        if (!str.equals("rfidProcessingScreenBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_BACKGROUND, longVal);
                            break;
                        }
                    case 539581460:
                        if (!str.equals("nextPageIdCardBack")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.NEXT_PAGE_ID_CARD_BACK, longVal);
                            break;
                        }
                    case 817294960:
                        if (!str.equals("rfidEnableNfcDescriptionText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_ENABLE_NFC_DESCRIPTION_TEXT, longVal);
                            break;
                        }
                    case 906922209:
                        if (!str.equals("nextPagePassportFlip")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.NEXT_PAGE_PASSPORT_FLIP, longVal);
                            break;
                        }
                    case 932777747:
                        if (!str.equals("mdlEnableNfcButtonBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_ENABLE_NFC_BUTTON_BACKGROUND, longVal);
                            break;
                        }
                    case 1175398412:
                        if (!str.equals("rfidEnableNfcTitleText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_ENABLE_NFC_TITLE_TEXT, longVal);
                            break;
                        }
                    case 1298762688:
                        if (!str.equals("mdlProcessingScreenProgressLabelText")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, longVal);
                            break;
                        }
                    case 1869196557:
                        if (!str.equals("rfidProcessingScreenHintLabelBackground")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, longVal);
                            break;
                        }
                    case 1884722571:
                        if (!str.equals("mdlProcessingScreenLoadingBar")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.MDL_PROCESSING_SCREEN_LOADING_BAR, longVal);
                            break;
                        }
                    case 2126507000:
                        if (!str.equals("rfidProcessingScreenProgressBar")) {
                            break;
                        } else {
                            this.store.putLong(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR, longVal);
                            break;
                        }
                }
                // Reached both after a write and after an unmatched key. An unknown key therefore
                // leaves the store unchanged and gives the caller no signal that nothing was
                // written.
                return Unit.INSTANCE;
            }
            // Group 1 holds animation delays stored with putDelay. Unlike group 0, the value is
            // converted inside the matched case only, so a value that toInt cannot handle causes
            // no error when its key is unknown.
            case 1: {
                Intrinsics.checkNotNullParameter((String) key, "k");
                // Same null checks as group 0. The only difference is that the value's parameter
                // name in the exception text is v here, not value.
                Intrinsics.checkNotNullParameter(value, "v");
                String str2 = (String) key;
                // Six delay keys, a start and an end delay for each of three next-page animations:
                // the passport shift, the passport flip and the ID card.
                switch (str2.hashCode()) {
                    case -2095650961:
                        if (!str2.equals("nextPagePassportShiftStartDelay")) {
                            break;
                        } else {
                            // toInt turns the value into an int before it is stored under the
                            // AnimationDelayKey constant. Each case repeats this conversion with
                            // its own constant.
                            this.store.putDelay(AnimationDelayKey.NEXT_PAGE_PASSPORT_SHIFT_START_DELAY, JsonValuesKt.toInt(value));
                            break;
                        }
                    case -599225835:
                        if (!str2.equals("nextPageIdCardEndDelay")) {
                            break;
                        } else {
                            this.store.putDelay(AnimationDelayKey.NEXT_PAGE_ID_CARD_END_DELAY, JsonValuesKt.toInt(value));
                            break;
                        }
                    case -267390462:
                        if (!str2.equals("nextPagePassportFlipStartDelay")) {
                            break;
                        } else {
                            this.store.putDelay(AnimationDelayKey.NEXT_PAGE_PASSPORT_FLIP_START_DELAY, JsonValuesKt.toInt(value));
                            break;
                        }
                    case 588182446:
                        if (!str2.equals("nextPageIdCardStartDelay")) {
                            break;
                        } else {
                            this.store.putDelay(AnimationDelayKey.NEXT_PAGE_ID_CARD_START_DELAY, JsonValuesKt.toInt(value));
                            break;
                        }
                    case 1549602153:
                        if (!str2.equals("nextPagePassportFlipEndDelay")) {
                            break;
                        } else {
                            this.store.putDelay(AnimationDelayKey.NEXT_PAGE_PASSPORT_FLIP_END_DELAY, JsonValuesKt.toInt(value));
                            break;
                        }
                    case 2106358294:
                        if (!str2.equals("nextPagePassportShiftEndDelay")) {
                            break;
                        } else {
                            this.store.putDelay(AnimationDelayKey.NEXT_PAGE_PASSPORT_SHIFT_END_DELAY, JsonValuesKt.toInt(value));
                            break;
                        }
                }
                // Unmatched delay keys end here without the value ever being converted.
                return Unit.INSTANCE;
            }
            // Group 2 stores image matrices for the two ID card sides. With only two keys, it uses
            // plain equals checks instead of a hash switch. Any other key, including passport keys
            // that other groups accept, is ignored.
            case 2: {
                Intrinsics.checkNotNullParameter((String) key, "k");
                Intrinsics.checkNotNullParameter(value, "v");
                String str3 = (String) key;
                if (str3.equals("nextPageIdCardFront")) {
                    // The value must be a JSONArray, or the cast throws ClassCastException before
                    // anything is stored. EventFactory.toMatrix converts the array, and the result
                    // is put into params.matrices under the matching ImageMatrixKey.
                    this.store.params.matrices.put(ImageMatrixKey.NEXT_PAGE_ID_CARD_FRONT, EventFactory.toMatrix((JSONArray) value));
                    // ImageView uses an image matrix only when its scale type is ScaleType.MATRIX,
                    // so the matrix and the scale type are stored as a pair. If the cast or
                    // toMatrix throws, the matrix put is never reached and this line is not run
                    // either.
                    this.store.params.scaleTypes.put(ImageScaleKey.NEXT_PAGE_ID_CARD_FRONT, ImageView.ScaleType.MATRIX);
                } else if (str3.equals("nextPageIdCardBack")) {
                    // Same pairing as the front side, using the BACK constant of ImageMatrixKey
                    // here and of ImageScaleKey on the next line.
                    this.store.params.matrices.put(ImageMatrixKey.NEXT_PAGE_ID_CARD_BACK, EventFactory.toMatrix((JSONArray) value));
                    this.store.params.scaleTypes.put(ImageScaleKey.NEXT_PAGE_ID_CARD_BACK, ImageView.ScaleType.MATRIX);
                }
                // Reached after either side is stored or when the key matched neither name.
                return Unit.INSTANCE;
            }
            // Group 3 holds font settings. The value is passed to applyFont without conversion, so
            // its accepted shape is decided there. The processing-screen label keys here end in
            // Label, not LabelText as in group 0, while the enable-NFC keys keep the same names as
            // in group 0.
            case 3: {
                Intrinsics.checkNotNullParameter((String) key, "k");
                Intrinsics.checkNotNullParameter(value, "v");
                String str4 = (String) key;
                // As in the other groups, a hash match is confirmed with equals before applyFont
                // runs.
                switch (str4.hashCode()) {
                    case -2025910525:
                        if (!str4.equals("mdlProcessingScreenResultLabel")) {
                            break;
                        } else {
                            // applyFont receives the TextSettingKey constant, then the store, then
                            // the raw value. Every case in this group uses that same argument
                            // order and differs only in the constant.
                            JsonValuesKt.applyFont(TextSettingKey.MDL_PROCESSING_SCREEN_RESULT_LABEL, this.store, value);
                            break;
                        }
                    // This case constant equals the one for mdlEnableNfcDescriptionText in group 0
                    // because the strings are identical. Only the kind field keeps the colour and
                    // the font setting for this key apart.
                    case -1659051050:
                        if (!str4.equals("mdlEnableNfcDescriptionText")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.MDL_ENABLE_NFC_DESCRIPTION_TEXT, this.store, value);
                            break;
                        }
                    case -1657958702:
                        if (!str4.equals("mdlEnableNfcButtonText")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.MDL_ENABLE_NFC_BUTTON_TEXT, this.store, value);
                            break;
                        }
                    case -1646616078:
                        if (!str4.equals("mdlEnableNfcTitleText")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.MDL_ENABLE_NFC_TITLE_TEXT, this.store, value);
                            break;
                        }
                    case -821982823:
                        if (!str4.equals("rfidProcessingScreenProgressLabel")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this.store, value);
                            break;
                        }
                    case -74855432:
                        if (!str4.equals("rfidEnableNfcButtonText")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.RFID_ENABLE_NFC_BUTTON_TEXT, this.store, value);
                            break;
                        }
                    case 85216895:
                        if (!str4.equals("rfidProcessingScreenHintLabel")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.RFID_PROCESSING_SCREEN_HINT_LABEL, this.store, value);
                            break;
                        }
                    case 439797289:
                        if (!str4.equals("rfidProcessingScreenResultLabel")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.RFID_PROCESSING_SCREEN_RESULT_LABEL, this.store, value);
                            break;
                        }
                    case 454755315:
                        if (!str4.equals("mdlProcessingScreenProgressLabel")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.MDL_PROCESSING_SCREEN_PROGRESS_LABEL, this.store, value);
                            break;
                        }
                    case 627901913:
                        if (!str4.equals("mdlProcessingScreenHintLabel")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.MDL_PROCESSING_SCREEN_HINT_LABEL, this.store, value);
                            break;
                        }
                    case 817294960:
                        if (!str4.equals("rfidEnableNfcDescriptionText")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.RFID_ENABLE_NFC_DESCRIPTION_TEXT, this.store, value);
                            break;
                        }
                    case 1175398412:
                        if (!str4.equals("rfidEnableNfcTitleText")) {
                            break;
                        } else {
                            JsonValuesKt.applyFont(TextSettingKey.RFID_ENABLE_NFC_TITLE_TEXT, this.store, value);
                            break;
                        }
                }
                // Unmatched font keys end here, and the value is not inspected.
                return Unit.INSTANCE;
            }
            // The default branch handles images for every kind other than 0 to 3. Each recognised
            // key decodes a Base64 string into a bitmap, scales it by the display density and
            // stores it as a BitmapDrawable under an AnimationImage constant.
            default: {
                Intrinsics.checkNotNullParameter((String) key, "k");
                Intrinsics.checkNotNullParameter(value, "v");
                String str5 = (String) key;
                // Every case below repeats the same decode, scale and store steps and differs only
                // in its AnimationImage constant. A change to how images are prepared must
                // therefore be made in each case.
                switch (str5.hashCode()) {
                    case -2020004542:
                        if (!str5.equals("rfidEnableNfcImage")) {
                            break;
                        } else {
                            // The value must be a String, or this cast throws ClassCastException.
                            // Decoding happens only after the key has matched, so text under an
                            // unknown key is never decoded.
                            byte[] bytes = Base64Decoder.decode((String) value);
                            // A null result from the decoder stops the call with an exception here
                            // instead of reaching BitmapFactory. Nothing is written to the store
                            // in that case.
                            Intrinsics.checkNotNull(bytes);
                            // decodeByteArray reads the whole array from offset 0. The bitmap is
                            // used below without a null check, so the bytes must be in a format
                            // BitmapFactory can decode.
                            Bitmap playScaledBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // The density factor is read from DisplayInfo.metrics() on every
                            // matching call rather than cached. It is multiplied into both
                            // dimensions on the next line.
                            float density = DisplayInfo.metrics().density;
                            // Each dimension is multiplied by density and truncated to int: a 48
                            // by 30 image at density 2.75 becomes 132 by 82, since 30 × 2.75 =
                            // 82.5. A product below 1 truncates to 0, which createScaledBitmap
                            // rejects, so each source dimension must be at least 1/density.
                            // Filtering is off, so pixels are sampled without smoothing. The
                            // drawable is built with the context's Resources, from which it takes
                            // its target density.
                            this.store.putImage(AnimationImage.RFID_ENABLE_NFC_IMAGE, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap, (int) (playScaledBitmap.getWidth() * density), (int) (playScaledBitmap.getHeight() * density), false)));
                            break;
                        }
                    case -1938296178:
                        if (!str5.equals("nextPagePassportShift")) {
                            break;
                        } else {
                            // Here nextPagePassportShift carries Base64 text for an image, while
                            // the same key in group 0 carries a value for putLong.
                            byte[] bytes2 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes2);
                            Bitmap playScaledBitmap2 = BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_PASSPORT_SHIFT, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap2, (int) (playScaledBitmap2.getWidth() * density), (int) (playScaledBitmap2.getHeight() * density), false)));
                            break;
                        }
                    case -1908121990:
                        if (!str5.equals("borderBackground")) {
                            break;
                        } else {
                            byte[] bytes3 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes3);
                            Bitmap playScaledBitmap3 = BitmapFactory.decodeByteArray(bytes3, 0, bytes3.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.BORDER_BACKGROUND, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap3, (int) (playScaledBitmap3.getWidth() * density), (int) (playScaledBitmap3.getHeight() * density), false)));
                            break;
                        }
                    case -1706456536:
                        if (!str5.equals("mdlEnableNfcImage")) {
                            break;

                        } else {
                            byte[] bytes4 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes4);
                            // Same steps as the other image cases, under the mDL enable-NFC image
                            // constant. Only the local variable name differs from most other
                            // cases.
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes4, 0, bytes4.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.MDL_ENABLE_NFC_IMAGE, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(imageBitmap, (int) (imageBitmap.getWidth() * density), (int) (imageBitmap.getHeight() * density), false)));
                            break;
                        }
                    case -1592224983:
                        if (!str5.equals("rfidDisableNfcImage")) {
                            break;
                        } else {
                            byte[] bytes5 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes5);
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes5, 0, bytes5.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.RFID_DISABLE_NFC_IMAGE, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(imageBitmap, (int) (imageBitmap.getWidth() * density), (int) (imageBitmap.getHeight() * density), false)));
                            break;
                        }
                    case -1519646540:
                        if (!str5.equals("nextPagePassportFlipTop")) {
                            break;
                        } else {
                            byte[] bytes6 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes6);
                            Bitmap playScaledBitmap4 = BitmapFactory.decodeByteArray(bytes6, 0, bytes6.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_PASSPORT_FLIP_TOP, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap4, (int) (playScaledBitmap4.getWidth() * density), (int) (playScaledBitmap4.getHeight() * density), false)));
                            break;
                        }
                    case -635342694:
                        if (!str5.equals("multipageButton")) {
                            break;
                        } else {
                            byte[] bytes7 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes7);
                            Bitmap playScaledBitmap5 = BitmapFactory.decodeByteArray(bytes7, 0, bytes7.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.MULTIPAGE_BUTTON, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap5, (int) (playScaledBitmap5.getWidth() * density), (int) (playScaledBitmap5.getHeight() * density), false)));
                            break;
                        }
                    case -462171389:
                        if (!str5.equals("mdlDisableNfcImage")) {
                            break;
                        } else {
                            byte[] bytes8 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes8);
                            Bitmap playScaledBitmap6 = BitmapFactory.decodeByteArray(bytes8, 0, bytes8.length);
                            float density = DisplayInfo.metrics().density;

                            // The result replaces whatever putImage holds under this constant for
                            // the store, so the last call with a given key decides which image is
                            // used.
                            this.store.putImage(AnimationImage.MDL_DISABLE_NFC_IMAGE, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap6, (int) (playScaledBitmap6.getWidth() * density), (int) (playScaledBitmap6.getHeight() * density), false)));
                            break;
                        }
                    case -448631652:
                        // nextPageIdCardFront here stores the card bitmap itself. Group 2 stores
                        // the matrix and scale type for the same side under separate enums, so the
                        // two are set by different calls.
                        if (!str5.equals("nextPageIdCardFront")) {
                            break;
                        } else {
                            byte[] bytes9 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes9);
                            Bitmap playScaledBitmap7 = BitmapFactory.decodeByteArray(bytes9, 0, bytes9.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_ID_CARD_FRONT, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap7, (int) (playScaledBitmap7.getWidth() * density), (int) (playScaledBitmap7.getHeight() * density), false)));
                            break;
                        }
                    case -312699062:
                        if (!str5.equals("closeButton")) {
                            break;
                        } else {
                            byte[] bytes10 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes10);
                            Bitmap playScaledBitmap8 = BitmapFactory.decodeByteArray(bytes10, 0, bytes10.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.CLOSE_BUTTON, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap8, (int) (playScaledBitmap8.getWidth() * density), (int) (playScaledBitmap8.getHeight() * density), false)));
                            break;
                        }
                    case -212102783:
                        if (!str5.equals("livenessAnimation")) {
                            break;
                        } else {
                            byte[] bytes11 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes11);
                            Bitmap playScaledBitmap9 = BitmapFactory.decodeByteArray(bytes11, 0, bytes11.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.LIVENESS_ANIMATION, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap9, (int) (playScaledBitmap9.getWidth() * density), (int) (playScaledBitmap9.getHeight() * density), false)));
                            break;
                        }
                    case -107240984:
                        if (!str5.equals("nextPagePassportFlipClean")) {
                            break;
                        } else {
                            byte[] bytes12 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes12);
                            Bitmap playScaledBitmap10 = BitmapFactory.decodeByteArray(bytes12, 0, bytes12.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_PASSPORT_FLIP_CLEAN, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap10, (int) (playScaledBitmap10.getWidth() * density), (int) (playScaledBitmap10.getHeight() * density), false)));
                            break;
                        }
                    case -92229631:
                        if (!str5.equals("nextPagePassportFlipStart")) {
                            break;
                        } else {
                            byte[] bytes13 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes13);
                            Bitmap playScaledBitmap11 = BitmapFactory.decodeByteArray(bytes13, 0, bytes13.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_PASSPORT_FLIP_START, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap11, (int) (playScaledBitmap11.getWidth() * density), (int) (playScaledBitmap11.getHeight() * density), false)));
                            break;
                        }
                    case 539581460:
                        // Counterpart of the front-side image. Its matrix comes from group 2, and
                        // its colour value comes from group 0 under the same name.
                        if (!str5.equals("nextPageIdCardBack")) {
                            break;
                        } else {
                            byte[] bytes14 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes14);
                            Bitmap playScaledBitmap12 = BitmapFactory.decodeByteArray(bytes14, 0, bytes14.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_ID_CARD_BACK, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap12, (int) (playScaledBitmap12.getWidth() * density), (int) (playScaledBitmap12.getHeight() * density), false)));
                            break;
                        }
                    case 569320159:
                        if (!str5.equals("rfidProcessingScreenFailureImage")) {
                            break;
                        } else {
                            byte[] bytes15 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes15);
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes15, 0, bytes15.length);
                            float density = DisplayInfo.metrics().density;
                            // Same scaling rule: a 40 by 40 failure image at density 1.5 becomes
                            // 60 by 60. At density 0.75, a 1-pixel-wide image would truncate to
                            // width 0 and make createScaledBitmap throw.
                            this.store.putImage(AnimationImage.RFID_PROCESSING_SCREEN_FAILURE_IMAGE, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(imageBitmap, (int)(imageBitmap.getWidth() * density), (int) (imageBitmap.getHeight() * density), false)));
                            break;
                        }
                    case 757175174:
                        if (!str5.equals("switchButton")) {
                            break;
                        } else {
                            byte[] bytes16 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes16);
                            Bitmap playScaledBitmap13 = BitmapFactory.decodeByteArray(bytes16, 0, bytes16.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.SWITCH_BUTTON, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap13, (int) (playScaledBitmap13.getWidth() * density), (int) (playScaledBitmap13.getHeight() * density), false)));
                            break;
                        }
                    case 759212237:
                        // torchButtonOn and torchButtonOff map to separate AnimationImage
                        // constants, and each is set only when its own key arrives.
                        if (!str5.equals("torchButtonOn")) {
                            break;
                        } else {
                            byte[] bytes17 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes17);
                            Bitmap playScaledBitmap14 = BitmapFactory.decodeByteArray(bytes17, 0, bytes17.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.TORCH_BUTTON_ON, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap14, (int) (playScaledBitmap14.getWidth() * density), (int) (playScaledBitmap14.getHeight() * density), false)));
                            break;
                        }
                    case 945103468:
                        if (!str5.equals("nextPagePassportFlipBottom")) {
                            break;
                        } else {
                            byte[] bytes18 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes18);
                            Bitmap playScaledBitmap15 = BitmapFactory.decodeByteArray(bytes18, 0, bytes18.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.NEXT_PAGE_PASSPORT_FLIP_BOTTOM, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap15, (int) (playScaledBitmap15.getWidth() * density), (int) (playScaledBitmap15.getHeight() * density), false)));
                            break;
                        }
                    case 1441789253:
                        if (!str5.equals("mdlProcessingScreenFailureImage")) {
                            break;
                        } else {
                            byte[] bytes19 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes19);
                            Bitmap playScaledBitmap16 = BitmapFactory.decodeByteArray(bytes19, 0, bytes19.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.MDL_PROCESSING_SCREEN_FAILURE_IMAGE, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap16, (int) (playScaledBitmap16.getWidth() * density), (int) (playScaledBitmap16.getHeight() * density), false)));
                            break;
                        }
                    case 1475989016:
                        if (!str5.equals("captureButton")) {
                            break;
                        } else {
                            byte[] bytes20 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes20);
                            Bitmap playScaledBitmap17 = BitmapFactory.decodeByteArray(bytes20, 0, bytes20.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.CAPTURE_BUTTON, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap17, (int) (playScaledBitmap17.getWidth() * density), (int) (playScaledBitmap17.getHeight() * density), false)));
                            break;
                        }
                    case 1493894467:
                        if (!str5.equals("helpAnimation")) {
                            break;
                        } else {
                            byte[] bytes21 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes21);
                            Bitmap playScaledBitmap18 = BitmapFactory.decodeByteArray(bytes21, 0, bytes21.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.HELP_ANIMATION, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap18, (int) (playScaledBitmap18.getWidth() * density), (int) (playScaledBitmap18.getHeight() * density), false)));
                            break;
                        }
                    case 2060742721:
                        if (!str5.equals("torchButtonOff")) {
                            break;
                        } else {
                            byte[] bytes22 = Base64Decoder.decode((String) value);
                            Intrinsics.checkNotNull(bytes22);
                            Bitmap playScaledBitmap19 = BitmapFactory.decodeByteArray(bytes22, 0, bytes22.length);
                            float density = DisplayInfo.metrics().density;
                            this.store.putImage(AnimationImage.TORCH_BUTTON_OFF, new BitmapDrawable(PluginContext.getContext().getResources(), Bitmap.createScaledBitmap(playScaledBitmap19, (int) (playScaledBitmap19.getWidth() * density), (int) (playScaledBitmap19.getHeight() * density), false)));
                            break;
                        }
                }
                // Returned after an image is stored and when the key matched no case. A failed
                // cast, a null decode or a rejected scaled size throws before this point.
                return Unit.INSTANCE;
            }
        }
    }
}
