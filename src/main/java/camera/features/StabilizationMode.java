/*
 * The three stabilization choices, with their entries cached once in an EnumEntries list.
 */
package camera.features;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum StabilizationMode {
    OFF,
    ON,
    PREVIEW,
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
