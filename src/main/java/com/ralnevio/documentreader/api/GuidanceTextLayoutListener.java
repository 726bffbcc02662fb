/*
 * Redraws the overlay's guidance text with the current border color and frame type whenever the
 * observed view's bottom edge moves.
 */
package com.ralnevio.documentreader.api;

import app.util.DocReaderUiStyles;

import android.view.View;

public final class GuidanceTextLayoutListener implements View.OnLayoutChangeListener {

    public final CaptureActivity3 activity;

    public GuidanceTextLayoutListener(CaptureActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas,
                                     int rightWas, int bottomWas) {
        // Only a change of the bottom edge triggers a redraw, so moves of the other edges are
        // ignored. Nothing happens before the overlay fragment exists.
        if (this.activity.overlayFragment != null
                && bottom != bottomWas) {
            this.activity.overlayFragment.showGuidanceText(
                    DocReaderUiStyles.getBorderColor(
                            this.activity, this.activity.newUi),
                    this.activity.frameType,
                    false);
        }
    }
}
