package app.camera;

/**
 * The sensor's sensitivity (ISO) and exposure time ranges; exposure times are in nanoseconds.
 */
public final class ExposureLimits {
    public int minSensitivity;
    public int maxSensitivity;
    public long minExposureTime;
    public long maxExposureTime;
}
