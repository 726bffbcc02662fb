package camera.features;

import app.util.EnumEntriesFactory;

import enums.EnumEntryList;

public enum CameraFeatureType {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    ;

    /**
     * Built once from values() when the enum is initialised; getEntries returns that same list on
     * every call.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.create((Object[]) values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
