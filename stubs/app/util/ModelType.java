package app.util;

/** Stand-in for ML Kit's barcode model kinds (not served): bundled (thick) or downloaded (thin). */
public enum ModelType {
    TYPE_THICK,
    TYPE_THIN
}
