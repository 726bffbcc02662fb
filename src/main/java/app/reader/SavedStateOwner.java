/*
 * Lifecycle owner that also exposes the saved-state registry it controls.
 */
package app.reader;

import androidx.lifecycle.LifecycleOwner;

public interface SavedStateOwner extends LifecycleOwner {
    SavedStateRegistry getRegistryController();
}
