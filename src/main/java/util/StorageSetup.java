package util;

import java.io.File;

/**
 * Sets up the reader's data folder after migration, before the database is installed there.
 */
public final class StorageSetup {
    private StorageSetup() {
    }

    public static void apply(String folder) {
        if (folder != null) {
            new File(folder).mkdirs();
        }
    }
}
