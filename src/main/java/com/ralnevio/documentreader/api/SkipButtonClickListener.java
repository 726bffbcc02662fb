/*
 * Handles the skip button on RfidActivity. Both kinds log the click, flag polling to stop,
 * disconnect BLE and finish the activity through the controller with exit code 3. Kinds other than
 * 0 also clear the activity's callback afterwards.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

public final class SkipButtonClickListener implements View.OnClickListener {
    public final RfidActivity activity;
    public final int kind;

    public SkipButtonClickListener(RfidActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View clicked) {
        switch (kind) {
            case 0: {
                DocumentReaderController.getInstance().logger.logInfo("Clicked on skip button");
                RfidActivity act = this.activity;
                act.isNeedToStopPolling = true;
                act.disconnectBle();
                // Exit code 3 marks a skip, as distinct from the 0 (success) and 4 (failure) that
                // RfidActivityObserver reports.
                DocumentReaderController.getInstance().finishWithResult(act, 3, null);
                break;
            }
            default: {
                DocumentReaderController.getInstance().logger.logInfo("Clicked on skip button");
                RfidActivity act = this.activity;
                act.isNeedToStopPolling = true;
                act.disconnectBle();
                DocumentReaderController.getInstance().finishWithResult(act, 3, null);
                // The callback is cleared only after finishWithResult has returned, not before.
                act.callback = null;
                break;
            }
        }
    }
}
