package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's display metrics. */
public final class DisplayInfo {
    private DisplayInfo() {
    }

    public static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
