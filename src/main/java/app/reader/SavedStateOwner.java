package app.reader;

import androidx.lifecycle.u_2;

/**
 * Owner whose lifecycle gates ReaderAdapter's saved-state attach and restore.
 */
public interface SavedStateOwner extends u_2 {
    SavedStateRegistry getRegistryController();
}
