package app.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import widget.TooltipApi26;
import widget.TooltipHandler;

public abstract class ViewTooltipHelper {
    public static void setTooltipText(View view, CharSequence tooltipText) {
        // API 26 and later use the platform tooltip; the code below is the fallback for older
        // versions.
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, tooltipText);
            return;
        }
        TooltipHandler tooltipFrameLayout;
        tooltipFrameLayout = TooltipHandler.pending;
        // A pending tooltip for this view is dropped whatever the new text is.
        if (tooltipFrameLayout != null && tooltipFrameLayout.anchor == view) {
            TooltipHandler.setPending(null);
        }
        // Null or empty text hides an active tooltip on this view and removes its long-click and
        // hover listeners.
        if (TextUtils.isEmpty(tooltipText)) {
            tooltipFrameLayout = TooltipHandler.active;
            if (tooltipFrameLayout != null && tooltipFrameLayout.anchor == view) {
                tooltipFrameLayout.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new TooltipHandler(view, tooltipText);
    }
}
