package com.ralnevio.documentreader.api;

import android.graphics.Rect;

import androidx.core.util.Consumer;

/**
 * Told once, by the custom capture layout, that the frame is on screen with the given bounds: the
 * scanner screen then focuses on the frame's center.
 */
public final class CapturePresenter implements Consumer<Rect> {
    public final CaptureActivity3 activity;

    public CapturePresenter(CaptureActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Rect bounds) {
        activity.focusOnCenterFrame();
    }
}
