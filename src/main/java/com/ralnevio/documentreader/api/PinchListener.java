/*
 * Multiplies the camera fragment's zoom by each pinch step, starting from lastZoom when it is set
 * and from the fragment's zoomFactor otherwise.
 */
package com.ralnevio.documentreader.api;

import android.view.ScaleGestureDetector;

/** Pinch to zoom on the scanner screen's preview; the activity keeps the last factor (lastZoom). */
public final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final CaptureActivity3 activity;

    public PinchListener(CaptureActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (activity.cameraFragment == null) {
            return false;
        }
        // A lastZoom of 2.0 with a scale factor of 1.1 asks setZoom for 2.2.
        float current = activity.lastZoom != null ? activity.lastZoom : activity.cameraFragment.zoomFactor;
        activity.cameraFragment.setZoom(current * detector.getScaleFactor());
        // Reads zoomFactor back after setZoom, so lastZoom follows the fragment's own value rather
        // than the requested product.
        activity.lastZoom = activity.cameraFragment.zoomFactor;
        return true;
    }
}
