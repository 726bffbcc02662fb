package com.ralnevio.documentreader.api;

/**
 * Marker type. TouchHandler2 casts any callback set here to CaptureActivity3.
 */
public interface TouchHostCallback {
}
