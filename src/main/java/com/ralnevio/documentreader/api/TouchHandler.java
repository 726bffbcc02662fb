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
                // Touch coordinates are truncated to int and stored before the callback runs.
                fragment.offsetRatio = (int) event.getX();
                fragment.offsetMode = (int) event.getY();
                TouchHostCallback callbacks = fragment.callbacks;
                if (callbacks != null) {
                    ((CaptureActivity3) callbacks).onPreviewTouch(event);
                }
                // Mode 0 always consumes the event.
                return true;
            default:
                int eventAction = event.getAction();
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                k.B0_2 popupHolder = (k.B0_2) this.owner;
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    // A down inside G's bounds while it shows schedules y after 250 ms; an up
                    // (action 1 is ACTION_UP) cancels it, so y runs only for a press held that
                    // long. Events are never consumed here.
                    if (popupHolder.G != null
                            && popupHolder.G.isShowing()
                            && touchX >= 0
                            && touchX < popupHolder.G.getWidth()
                            && touchY >= 0
                            && touchY < popupHolder.G.getHeight()) {
                        popupHolder.C.postDelayed(popupHolder.y, 250L);
                        return false;
                    }
                }

                if (eventAction == 1) {
                    popupHolder.C.removeCallbacks(popupHolder.y);
                }
                return false;
        }
    }
}
