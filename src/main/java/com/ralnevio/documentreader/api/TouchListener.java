/*
 * Turns a single tap on the scanner preview into a focus request: the activity maps the tap to a
 * preview point, and its camera fragment focuses there, reporting back through CaptureCallbacks of
 * kind 3.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tap to focus on the scanner screen's preview. */
public final class TouchListener extends GestureDetector.SimpleOnGestureListener {
    private final CaptureActivity3 activity;

    public TouchListener(CaptureActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        Point point = activity.mapTouchToPreview(event.getX(), event.getY());
        // Returning false leaves the tap unconsumed when it maps to no preview point or no camera
        // fragment is attached.
        if (point == null || activity.cameraFragment == null) {
            return false;
        }
        activity.cameraFragment.focusAt(point, new CaptureCallbacks(activity, 3));
        return true;
    }
}
