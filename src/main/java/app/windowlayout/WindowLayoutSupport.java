/*
 * Chooses the window backend for a context and wraps it in a DisplayFeatureType. The extension
 * backend is built once through a lazy that holds WindowBackendFactory. When that yields null,
 * each call falls back to the shared sidecar backend.
 */
package app.windowlayout;

import android.content.Context;

import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowBackend;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class WindowLayoutSupport {
    public static final WindowLayoutSupport INSTANCE;
    public static final Lazy lazyBackend;
    public static final AuthParams fallbackCallback;

    static {
        INSTANCE = new WindowLayoutSupport();
        Reflection.getOrCreateKotlinClass(WindowLayoutApi.class).getSimpleName();
        lazyBackend = LazyKt.lazy(WindowBackendFactory.INSTANCE);
        fallbackCallback = AuthParams.INSTANCE;
    }

    public static DisplayFeatureType resolveFeatureType(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Lazy caches a null result too, so on devices without the extension component the factory
        // is not retried and every call takes the sidecar path.
        WindowBackend backendOrNull = (WindowBackend) lazyBackend.getValue();
        if (backendOrNull == null) {
            // The shared sidecar backend, created once under its lock; it wraps the device's
            // sidecar only when its version is at least 0.1 and its own check passes.
            backendOrNull = SidecarWindowBackend.Companion.getInstance(context);
        }
        Object none = DisplayFeatureType.NONE;
        Object calculator = WindowMetricsCalculatorCompat.INSTANCE;
        // Each call builds a new wrapper; since equals is not overridden, results from two calls
        // compare unequal.
        DisplayFeatureType l = new DisplayFeatureType(backendOrNull);
        fallbackCallback.getClass();
        return l;
    }
}
