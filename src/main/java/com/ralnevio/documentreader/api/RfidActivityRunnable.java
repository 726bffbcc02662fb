/*
 * Runs RfidActivity steps posted to its handler. Kind 0 only resets the views. Other kinds also
 * clear the reading flag, set five view model LiveData fields to null and schedule the view
 * model's timeout.
 */
package com.ralnevio.documentreader.api;

import app.reader2.ReaderViewModel;

// Handler callbacks for RfidActivity.

public final class RfidActivityRunnable implements Runnable {
    public final RfidActivity activity;
    public final int kind;

    public RfidActivityRunnable(RfidActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.resetViewState();
                break;
            // RfidActivityObserver kind 3 posts this branch as its delayed retry step after a
            // retryable result.
            default: {
                RfidActivity act = this.activity;
                act.isReading = false;
                act.resetViewState();
                ReaderViewModel vm = act.viewModel;
                vm.iconData.setValue(null);
                vm.progressData.setValue(null);
                vm.statusData.setValue(null);
                vm.messageData.setValue(null);
                vm.resultData.setValue(null);
                // The timeout is scheduled only after the flag and data have been cleared.
                vm.scheduleTimeout();
                break;
            }
        }
    }
}
