package app.camera.util;

import app.enums.EnumEntryList;

import app.util.EnumEntriesFactory;

/**
 * Constant order fixes the ordinals and the order of the entries list.
 */
public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntryList entries = EnumEntriesFactory.entriesOf(values());
}
