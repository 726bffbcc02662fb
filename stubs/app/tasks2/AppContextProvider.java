package app.tasks2;

import android.content.Context;

import config.ResourceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for profileinstaller's ProfileInstaller (Google's repository only): a baseline profile
 * is installed into ART, which no host here runs, so the outcome is reported and nothing written.
 */
public final class AppContextProvider {
    public static final int RESULT_UNSUPPORTED_ART_VERSION = 3;
    public static final int RESULT_BASELINE_PROFILE_NOT_FOUND = 6;

    /** The callback that ignores every outcome. */
    public static final ResourceConfig defaultConfig = (code, data) -> {
    };

    private AppContextProvider() {
    }

    public static void attachCallback(Context context, Executor executor, ResourceConfig diagnostics, boolean force) {
        try (InputStream profile = context.getAssets().open("dexopt/baseline.prof")) {
            executor.execute(() -> diagnostics.onResultReceived(RESULT_UNSUPPORTED_ART_VERSION, null));
        } catch (IOException e) {
            executor.execute(() -> diagnostics.onResultReceived(RESULT_BASELINE_PROFILE_NOT_FOUND, e));
        }
    }
}
