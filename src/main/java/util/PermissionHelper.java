package util;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;

import app.util.PermissionUtils;

/**
 * The conditions a BLE reader needs: Bluetooth on, location on, and the runtime permissions, asked
 * for with request code 198 (BaseBleActivity.onRequestPermissionsResult).
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Asks for the permission unless it is granted; true when it was asked for.
     */
    public static boolean requestPermission(Activity activity, String permission) {
        if (PermissionUtils.hasPermission(activity, permission)) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 198);
        return true;
    }
}
