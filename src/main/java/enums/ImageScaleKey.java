package enums;

/** Keys of the customisable image scale types of the ID card next-page animations. */
public enum ImageScaleKey {
    NEXT_PAGE_ID_CARD_BACK,
    NEXT_PAGE_ID_CARD_FRONT
}
