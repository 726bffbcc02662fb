/*
 * Deferred action that, when invoked, removes the stored consumer from the window backend held by
 * the feature and returns Unit.
 */
package app.windowlayout;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowBackend;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutCallbackRunner extends Lambda implements Function0 {
    public final DisplayFeatureType feature;
    public final Consumer consumer;

    public LayoutCallbackRunner(final DisplayFeatureType display, final Consumer info) {
        super(0);
        this.feature = display;
        this.consumer = info;
    }

    @Override
    public final Object invoke() {
        // The feature must be a backend wrapper of kind 3; the named constants hold a String, and
        // the cast would fail.
        Object obj = feature.value;
        ((WindowBackend)obj).unregisterLayoutChangeCallback(consumer);
        return Unit.INSTANCE;
    }
}
