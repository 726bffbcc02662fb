package enums;

/** Keys of the customisable image matrices of the ID card next-page animations. */
public enum ImageMatrixKey {
    NEXT_PAGE_ID_CARD_BACK,
    NEXT_PAGE_ID_CARD_FRONT
}
