package tasks;

import app.engage.EngageViewModel;
import app.reader2.ReaderViewModel;

/**
 * A reader screen's timeout, posted by its view model: kind 14 signals the engage screen's
 * timeout (extraData), kind 15 the RFID screen's (photoData); the screens' observers finish them.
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
        if (kind == 14) {
            ((EngageViewModel) target).extraData.setValue(null);
        } else {
            ((ReaderViewModel) target).photoData.setValue(null);
        }
    }
}
