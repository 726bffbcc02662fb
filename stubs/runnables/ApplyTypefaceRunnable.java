package runnables;

import android.graphics.Typeface;
import android.widget.TextView;

/** Stand-in for appcompat's posted typeface setter (AppCompatTextHelper): sets the font on the view. */
public final class ApplyTypefaceRunnable implements Runnable {
    private final TextView view;
    private final Typeface typeface;
    private final int style;

    public ApplyTypefaceRunnable(TextView view, Typeface typeface, int style) {
        this.view = view;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        view.setTypeface(typeface, style);
    }
}
