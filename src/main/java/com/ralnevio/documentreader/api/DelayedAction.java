package com.ralnevio.documentreader.api;

import android.view.View;

/**
 * The scanner's timed UI steps: 0 hides the bottom message, 1 hides the hint shown when a
 * document is found, 2 hides the metadata text, 3 ends the wait for the IR camera's focus.
 */
public final class DelayedAction implements Runnable {
    public final CaptureActivity3 activity;
    public final int kind;

    public DelayedAction(CaptureActivity3 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        CaptureOverlayFragment overlay = activity.overlayFragment;
        switch (kind) {
            case 0:
                if (overlay != null && !activity.bottomMessageLocked) {
                    overlay.setTextVisibility(View.INVISIBLE, false);
                }
                return;
            case 1:
                if (overlay != null && !activity.topMessageLocked) {
                    overlay.setTextVisibility(View.INVISIBLE, true);
                }
                return;
            case 2:
                if (overlay != null) {
                    overlay.setMessageVisible(false);
                }
                return;
            default:
                activity.irFocusPending = false;
        }
    }
}
