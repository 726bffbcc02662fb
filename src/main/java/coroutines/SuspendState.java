package coroutines;

import app.util.EnumEntriesFactory;
import enums.EnumEntries;

public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /**
     * Built once from values() when the enum is initialized.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.create(values());
}
