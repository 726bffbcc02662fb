package app.reader;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches a saved-state owner from its attach until it is created, the point from which the
 * restored state is handed out (androidx savedstate's Recreator role), then lets go of it.
 */
public final class RestartObserver implements LifecycleEventObserver {
    public final LifecycleOwner owner;
    public final int kind;

    public RestartObserver(LifecycleOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
    }
}
