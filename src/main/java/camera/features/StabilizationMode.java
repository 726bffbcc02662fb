package camera.features;

import app.util.EnumEntriesFactory;

import enums.EnumEntryList;

public enum StabilizationMode {
    OFF,
    ON,
    PREVIEW,
    ;

    /**
     * Built once from values() when the enum is initialised, holding every constant.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create((Object[]) values());
}
