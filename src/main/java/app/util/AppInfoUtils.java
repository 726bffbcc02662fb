package app.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's description that the scanner screen keeps for the backend's metadata (util.DeviceInfo). */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE).put("sdkInt", Build.VERSION.SDK_INT);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.put("screenWidth", metrics.widthPixels).put("screenHeight", metrics.heightPixels)
                    .put("density", (double) metrics.density);
        } catch (JSONException e) {
            // Only non-finite numbers are refused: the density is left out.
        }
        return info;
    }
}
