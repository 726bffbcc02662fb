package com.ralnevio.documentreader.api;

/**
 * The overlay fragments' host (CaptureActivity3). TouchHandler2 casts any callback set here to
 * CaptureActivity3.
 */
public interface TouchHostCallback {
    void applyUiSettings();
}
