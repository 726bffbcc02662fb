package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * What the reader tells the core and the backend about this device and app: a user id kept for
 * the installation, and the last known app, display, battery and camera state.
 */
public final class DeviceInfo {
    public static String userId;
    public static String hostAppVersion;
    public static String hostAppId;
    public static Integer displayBrightness;
    public static Integer batteryLevel;
    public static Integer cameraId;
    public static String cameraState;

    private DeviceInfo() {
    }

    /** The id made on the first call in this installation and kept in its preferences. */
    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("docReaderDeviceInfo", Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userId", id).apply();
        }
        userId = id;
        return id;
    }
}
