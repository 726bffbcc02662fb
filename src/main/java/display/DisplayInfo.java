package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's display metrics, and the string joins the compiled code calls through it. */
public final class DisplayInfo {
    private DisplayInfo() {
    }

    public static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
