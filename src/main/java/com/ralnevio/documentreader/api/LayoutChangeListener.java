/*
 * Listens for layout changes and, in mode 0, copies the overlay's document bounds into its mask
 * view, redraws the mask, and then unregisters the fragment's overlayListener from documentLayout,
 * so the mask tracks a single layout change after the frame is resized. Other modes ignore the
 * event.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public LayoutChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        switch (this.mode) {
            case 0:
                // The new and old edge coordinates are not used; the rectangle comes from
                // getDocumentBounds.
                CaptureOverlayFragment overlay = (CaptureOverlayFragment) this.target;

                overlay.maskView.setRect(overlay.getDocumentBounds());
                overlay.maskView.invalidate();
                overlay.documentLayout.removeOnLayoutChangeListener(overlay.overlayListener);
                return;
        }
    }
}
