package app.windowlayout;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class WindowBackendFactory extends q4.i_2 implements p4.a_2 {
    public static final WindowBackendFactory INSTANCE = new WindowBackendFactory(0);

    public WindowBackendFactory(final int n) {
        super(n);
    }

    /**
     * Picks a backend by extension version: 2 or higher, exactly 1, otherwise a default. Returns
     * null if there is no class loader or no component.
     */
    @Override
    public final Object invoke() {
        try {
            ExtensionProvider provider;
            ClassLoader classLoader = WindowLayoutApi.class.getClassLoader();
            // A null class loader leaves no provider, so the method ends with null.
            if (classLoader == null) { provider = null; } else {
                U0.b_2 loaderAdapter = new U0.b_2(classLoader);
                provider = new ExtensionProvider(classLoader, loaderAdapter);
            }
            if (provider != null) {
                WindowLayoutComponent wlc = provider.getComponent();
                if (wlc != null) {
                    q4.h.d(classLoader, "loader");
                    U0.b_2 loaderAdapter = new U0.b_2(classLoader);
                    int version = V0.f_2.a();
                    if (version >= 2) {
                        return new a1.d_2(wlc);
                    } else if (version == 1) {
                        return new a1.c_2(wlc, loaderAdapter);
                    } else {
                        return new a1.a_2();
                    }
                }
            }
        } catch (Throwable unused) {
            // Any failure is swallowed and yields null, and the caller then falls back.
            WindowLayoutSupport support = WindowLayoutSupport.INSTANCE;
        }
        return null;
    }
}
