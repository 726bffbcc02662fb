package com.ralnevio.documentreader.api;

/**
 * The overlay fragments' host (CaptureActivity3). PreviewTouchListener casts any callback set here to
 * CaptureActivity3.
 */
public interface TouchHostCallback {
    void applyUiSettings();
}
