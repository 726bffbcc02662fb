/*
 * When the engine is destroyed, tells each of the owner's observers, then disposes every platform
 * view in both of the owner's controllers, and finally clears the renderer's data.
 */
package engine.host;

import android.util.SparseArray;

import io.flutter.plugin.platform.PlatformViewsController;


public final class PlatformViewCleanup implements EngineObserver {
    public final EngineInstance owner;

    public PlatformViewCleanup(final EngineInstance owner) {
        this.owner = owner;
    }

    @Override
    public final void onEngineCreated() {
    }

    @Override
    public final void onEngineDestroyed() {
    final EngineInstance owner = this.owner;
    // Observers hear of the destruction before any view is disposed.
    for (final EngineObserver observer : owner.observers) {
        observer.onEngineDestroyed();
    }
    final PlatformViewsController platformViews = owner.platformViews;
    // Always takes the first key, so the loop ends only if the dispose call removes that key from
    // the views; otherwise it never terminates.
    while (true) {
        final SparseArray s = platformViews.views;
        if (s.size() <= 0) {
            break;
        }
        final int key = s.keyAt(0);
        platformViews.dispose(key);
    }
    // The second controller is emptied the same way as the first.
    final PlatformViewsController platformViewsHost = owner.platformViewsHost;
    while (true) {
        final SparseArray o = platformViewsHost.views;
        if (o.size() <= 0) {
            break;
        }
        final int key2 = o.keyAt(0);
        platformViewsHost.dispose(key2);
    }
    // Cleared last, after both view maps are empty.
    owner.renderer.data = null;
    }
}
