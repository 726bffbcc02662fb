package app.util;

import android.os.Build;

/**
 * The device's model name, which the SDK's device-specific camera rules check.
 */
public final class DeviceModelUtil {
    private DeviceModelUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
