package enums;

/** Keys of the customisable start and end delays of the next-page animations. */
public enum AnimationDelayKey {
    NEXT_PAGE_ID_CARD_END_DELAY,
    NEXT_PAGE_ID_CARD_START_DELAY,
    NEXT_PAGE_PASSPORT_FLIP_END_DELAY,
    NEXT_PAGE_PASSPORT_FLIP_START_DELAY,
    NEXT_PAGE_PASSPORT_SHIFT_END_DELAY,
    NEXT_PAGE_PASSPORT_SHIFT_START_DELAY
}
