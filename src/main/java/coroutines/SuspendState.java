/*
 * Lists three coroutine resume states; the Kotlin entries list is built once at class load.
 */
package coroutines;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
