package enums;

/**
 * Keys of the customisable images of the scanner, RFID and mDL screens. The plugin stores each
 * image, and the screens look it up, under {@link #getKey()}, the key's name in the
 * customisation JSON.
 */
public enum AnimationImage {
    BORDER_BACKGROUND("borderBackground"),
    CAPTURE_BUTTON("captureButton"),
    CLOSE_BUTTON("closeButton"),
    HELP_ANIMATION("helpAnimation"),
    LIVENESS_ANIMATION("livenessAnimation"),
    MDL_DISABLE_NFC_IMAGE("mdlDisableNfcImage"),
    MDL_ENABLE_NFC_IMAGE("mdlEnableNfcImage"),
    MDL_PROCESSING_SCREEN_FAILURE_IMAGE("mdlProcessingScreenFailureImage"),
    MULTIPAGE_BUTTON("multipageButton"),
    NEXT_PAGE_ID_CARD_BACK("nextPageIdCardBack"),
    NEXT_PAGE_ID_CARD_FRONT("nextPageIdCardFront"),
    NEXT_PAGE_PASSPORT_FLIP_BOTTOM("nextPagePassportFlipBottom"),
    NEXT_PAGE_PASSPORT_FLIP_CLEAN("nextPagePassportFlipClean"),
    NEXT_PAGE_PASSPORT_FLIP_START("nextPagePassportFlipStart"),
    NEXT_PAGE_PASSPORT_FLIP_TOP("nextPagePassportFlipTop"),
    NEXT_PAGE_PASSPORT_SHIFT("nextPagePassportShift"),
    RFID_DISABLE_NFC_IMAGE("rfidDisableNfcImage"),
    RFID_ENABLE_NFC_IMAGE("rfidEnableNfcImage"),
    RFID_PROCESSING_SCREEN_FAILURE_IMAGE("rfidProcessingScreenFailureImage"),
    SWITCH_BUTTON("switchButton"),
    TORCH_BUTTON_OFF("torchButtonOff"),
    TORCH_BUTTON_ON("torchButtonOn");

    private final String key;

    AnimationImage(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
