package app.display;

import android.view.WindowManager;

/** Window settings of the scanner screen's new UI. */
public final class LayoutParamsHelper {
    private LayoutParamsHelper() {
    }

    /** Lets the preview run under a display cutout on the short edges (Android 9 and later). */
    public static void applyCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
