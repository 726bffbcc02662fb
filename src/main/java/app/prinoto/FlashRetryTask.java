/*
 * Timer task with two modes: mode 0 restarts flashing through FlashControl, and any other mode
 * marks the UV light active and starts the chain of FlashStepTask stop steps after 700 ms.
 */
package app.prinoto;

import app.util.FlashControl;

import com.ralnevio.documentreader.api.FlashListener;
import com.ralnevio.documentreader.api.DocumentReaderController;

import java.util.TimerTask;

public final class FlashRetryTask extends TimerTask {
    public final int mode;
    public final FlashListener listener;

    public FlashRetryTask(FlashListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DocumentReaderController.getInstance().logger.logInfo("Retry flashing after pause");
                FlashControl.startFlash(this.listener);
                break;
            default:
                DocumentReaderController.getInstance().logger.logInfo("StartFlashingWithDelay: 400");
                FlashControl.uvActive = true;
                // Fails with a NullPointerException here when no listener was given, before the
                // chain is scheduled.
                this.listener.getClass();
                FlashStepTask.scheduleNext(new FlashStepTask(this, 2), 700L);
                break;
        }
    }
}
