package util;

import android.content.Context;
import android.content.SharedPreferences;

import android.util.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
    /** The device's make, model and system (app.util.AppInfoUtils), and its cameras. */
    public static JSONObject deviceInfo;
    public static JSONArray cameras;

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

    /** Adds one camera's description to the list: lens, sensor, sizes, ISO, compensation and exposure ranges. */
    public static void addCameraInfo(JSONArray cameras, String id, String facing, int sensorOrientation, int hardwareLevel,
                                     Size[] outputSizes, float focalLength, float horizontalAngle, float verticalAngle,
                                     int minIso, int maxIso, int minCompensation, int maxCompensation, float compensationStep,
                                     double minExposure, double maxExposure) {
        try {
            JSONArray sizes = new JSONArray();
            if (outputSizes != null) {
                for (Size size : outputSizes) {
                    sizes.put(size.getWidth() + "x" + size.getHeight());
                }
            }
            cameras.put(new JSONObject().put("cameraID", id).put("facing", facing)
                    .put("sensorOrientation", sensorOrientation).put("hardwareLevel", hardwareLevel)
                    .put("outputSizes", sizes).put("focalLength", (double) focalLength)
                    .put("horizontalAngle", (double) horizontalAngle).put("verticalAngle", (double) verticalAngle)
                    .put("minIso", minIso).put("maxIso", maxIso)
                    .put("minExposureCompensation", minCompensation).put("maxExposureCompensation", maxCompensation)
                    .put("exposureCompensationStep", (double) compensationStep)
                    .put("minExposureTime", minExposure).put("maxExposureTime", maxExposure));
        } catch (JSONException e) {
            // Only non-finite numbers are refused; such a camera is left out.
        }
    }
}
