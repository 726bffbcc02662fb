/*
 * Sets a view's tooltip text on any API level.
 */
package app.util;

import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

public abstract class ViewTooltipHelper {
    public static void setTooltipText(View view, CharSequence tooltipText) {
        // API 26 added View.setTooltipText; older devices use TooltipCompat.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(tooltipText);
            return;
        }
        TooltipCompat.setTooltipText(view, tooltipText);
    }
}
