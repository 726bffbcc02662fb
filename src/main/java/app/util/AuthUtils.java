package app.util;

import app.liveness.ScanParams;

public abstract class AuthUtils {
    /**
     * Levels are checked in the order 1, 4, 3, 2. Either the storage mode or orientation can select a
     * level, so 1 beats the rest. FullAuth with video preview also gives 1. If nothing matches,
     * the result is 0.
     */
    public static int resolveAuthLevel(ScanParams scanParams) {
        if (CaptureConfig.getStorageMode() == 1 || scanParams.orientation == 1 || (scanParams.scenario.equals("FullAuth") && CaptureConfig.shouldUseVideoPreview())) {
            return 1;
        }
        if (CaptureConfig.getStorageMode() == 4 || scanParams.orientation == 4) {
            return 4;
        }
        if (CaptureConfig.getStorageMode() == 3 || scanParams.orientation == 3) {
            return 3;
        }
        return (CaptureConfig.getStorageMode() == 2 || scanParams.orientation == 2) ? 2 : 0;
    }

    // True when either flag is explicitly set; unset flags count as disabled.
    public static boolean isEnabledByAnyFlag() {
        Boolean first = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().processParams.debugSaveImages;
        if (first != null && first.booleanValue()) {
            return true;
        }
        Boolean second = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().processParams.debugSaveLogs;
        return second != null && second.booleanValue();
    }
}
