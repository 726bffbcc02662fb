package tasks;

import android.graphics.Color;

import app.engage.EngageViewModel;
import app.reader2.ReaderViewModel;

import com.ralnevio.documentreader.api.TypefaceApplier;
import com.ralnevio.documentreader.api.internal.utils.DrawRectangleView;

import support.FontHolder;

/**
 * A reader screen's timeout, posted by its view model: kind 14 signals the engage screen's
 * timeout (extraData), kind 15 the RFID screen's (photoData); the screens' observers finish them.
 * Kind 18 applies a TypefaceApplier's held font again on the main thread. Kind 3 fades a
 * DrawRectangleView's highlighted frame out, fadeAfter ms after its bounds were set.
 */
public final class FadeRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FadeRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 18) {
            TypefaceApplier applier = (TypefaceApplier) target;
            applier.applyTypeface(((FontHolder) applier.fontHolder).typeface);
        } else if (kind == 3) {
            DrawRectangleView view = (DrawRectangleView) target;
            view.setDrawingColor(Color.TRANSPARENT);
            view.invalidate();
        } else if (kind == 14) {
            ((EngageViewModel) target).extraData.setValue(null);
        } else {
            ((ReaderViewModel) target).photoData.setValue(null);
        }
    }
}
