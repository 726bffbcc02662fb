/*
 * Initializer for the lazily built window backend. It asks the safe component provider for the
 * device's window layout component and wraps it in an extension backend, or yields null.
 * WindowLayoutSupport hands INSTANCE to a Kotlin lazy, so invoke runs at most once there.
 */
package app.windowlayout;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.layout.ExtensionWindowLayoutInfoBackend;
import androidx.window.layout.SafeWindowLayoutComponentProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WindowBackendFactory extends Lambda implements Function0 {
    public static final WindowBackendFactory INSTANCE = new WindowBackendFactory(0);

    public WindowBackendFactory(final int n) {
        super(n);
    }

    /**
     * The extension backend over the device's window layout component. Returns null if there is
     * no class loader or no component.
     */
    @Override
    public final Object invoke() {
        // Any Throwable, Errors as well as exceptions, is swallowed and also gives null. This lets
        // WindowLayoutSupport fall back to the sidecar backend.
        try {
            SafeWindowLayoutComponentProvider provider;
            ClassLoader classLoader = WindowLayoutApi.class.getClassLoader();
            if (classLoader == null) { provider = null; } else {
                provider = SafeWindowLayoutComponentProvider.INSTANCE;
            }
            if (provider != null) {
                WindowLayoutComponent wlc = provider.getWindowLayoutComponent();
                if (wlc != null) {
                    return new ExtensionWindowLayoutInfoBackend(wlc);
                }
            }
        } catch (Throwable unused) {
            WindowLayoutSupport support = WindowLayoutSupport.INSTANCE;
        }
        return null;
    }
}
