/*
 * Applies a loaded typeface to a TextView that is held only weakly. On API 28 and later, a weight
 * other than -1 is combined with the italic bit (style & 2). Then, if the FontHolder is enabled,
 * the font is stored and set on the view. refreshOnMainThread posts a FadeRunnable to the main
 * looper.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import runnables.ApplyTypefaceRunnable;

import support.FontHolder;

import tasks.FadeRunnable;

import java.lang.ref.WeakReference;

public final class TypefaceApplier {
    public Object fontHolder;
    public Object viewRef;
    public int style;
    public int weight;

    public void applyTypeface(Typeface baseFont) {
        if (Build.VERSION.SDK_INT >= 28) {
            int weight = this.weight;
            if (weight != -1) {
                boolean italic = (this.style & 2) != 0;
                baseFont = Typeface.create(baseFont, weight, italic);
            }
        }

        FontHolder holder = (FontHolder) this.fontHolder;
        if (holder.enabled) {
            holder.typeface = baseFont;
            TextView view = (TextView) ((WeakReference) this.viewRef).get();
            if (view != null) {
                // An attached view gets the font through post so setTypeface runs on its UI
                // thread; a detached view is set directly.
                if (view.isAttachedToWindow()) {
                    view.post(new ApplyTypefaceRunnable(view, baseFont, holder.style));
                } else {
                    view.setTypeface(baseFont, holder.style);
                }
            }
        }
    }

    public void refreshOnMainThread() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new FadeRunnable(this, 18));
    }
}
