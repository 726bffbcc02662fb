package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;

/** Stand-in for Flutter's platform views controllers: the embedded views by id. */
public final class PlatformViewsController {
    public final SparseArray<View> views = new SparseArray<>();

    public void dispose(int viewId) {
        views.remove(viewId);
    }
}
