package tracing;

import android.os.Build;

/** Stand-in for androidx.tracing's API-level check under its copied name: the device's SDK level. */
public final class TraceConfig {
    public static final int level = Build.VERSION.SDK_INT;

    private TraceConfig() {
    }
}
