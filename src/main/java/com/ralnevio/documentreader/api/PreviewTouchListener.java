/*
 * Stores each touch position on the preview into the CaptureFragment as integer coordinates and
 * forwards the event to the host activity when a callback is set; every touch is reported as
 * consumed.
 */
package com.ralnevio.documentreader.api;

import android.view.MotionEvent;
import android.view.View;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final CaptureFragment host;

    public PreviewTouchListener(CaptureFragment captureFragment) {
        this.host = captureFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CaptureFragment captureFragment = this.host;
        captureFragment.touchX = (int) motionEvent.getX();
        captureFragment.touchY = (int) motionEvent.getY();
        TouchHostCallback callback = captureFragment.callbacks;
        if (callback != null) {
            ((CaptureActivity3) callback).onPreviewTouch(motionEvent);
            return true;
        }
        // Returns true even without a callback, so the rest of the gesture is still delivered to
        // this view.
        return true;
    }
}
