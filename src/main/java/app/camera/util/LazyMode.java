/*
 * Three lazy-initialization mode constants, with their entries list built once from values().
 */
package app.camera.util;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
