/*
 * Listens for touches and, in mode 0, records the touch point on the capture overlay and forwards
 * the event to the host activity. Any other mode leaves the touch unhandled.
 */
package com.ralnevio.documentreader.api;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler implements View.OnTouchListener {
    public final int mode;
    public final Object owner;

    public TouchHandler(Object host, int mode) {
        this.mode = mode;
        this.owner = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                CaptureOverlayFragment fragment = (CaptureOverlayFragment) this.owner;
                // The coordinates are truncated to int and stored even when no host is attached.
                fragment.offsetRatio = (int) event.getX();
                fragment.offsetMode = (int) event.getY();
                TouchHostCallback callbacks = fragment.callbacks;
                if (callbacks != null) {
                    ((CaptureActivity3) callbacks).onPreviewTouch(event);
                }
                // Every event is consumed in mode 0, including when callbacks is null.
                return true;
        }
        return false;
    }
}
