package app.task;

/**
 * Stand-in for CameraX's surface format kind (CameraX is not served), under the name that its
 * callers give it.
 */
public enum FormatType {
    PRIV,
    YUV,
    JPEG,
}
