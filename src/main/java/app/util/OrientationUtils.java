package app.util;

/**
 * The scanner screen's orientation codes (CaptureActivity3: 0 portrait, 1 landscape with the
 * device turned to 90 degrees, 2 landscape turned to 270) as the sensor's angle in degrees.
 */
public final class OrientationUtils {
    private OrientationUtils() {
    }

    public static int toDegrees(int orientation) {
        switch (orientation) {
            case 1:
                return 90;
            case 2:
                return 270;
            default:
                return 0;
        }
    }
}
