/*
 * Sets a saved-state registry's active flag on ON_START and clears it on ON_STOP; every other
 * lifecycle event leaves it unchanged. The kind field is stored but not read here.
 */
package observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.reader.SavedStateRegistry;

/** Keeps a saved-state registry active while its owner is started, as androidx savedstate does. */
public final class RegistryObserver implements LifecycleEventObserver {
    public final SavedStateRegistry registry;
    public final int kind;

    public RegistryObserver(SavedStateRegistry registry, int kind) {
        this.registry = registry;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_RESUME, ON_PAUSE and ON_DESTROY fall through, so the flag keeps whatever the last
        // start or stop set.
        if (event == Lifecycle.Event.ON_START) {
            registry.active = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.active = false;
        }
    }
}
