package app.util;

/** Stand-in for ML Kit's telemetry event types (not served), the ones the copied branches log. */
public enum EventType {
    SCANNER_AUTO_ZOOM_AUTO_RESET,
    ON_DEVICE_BARCODE_CLOSE
}
