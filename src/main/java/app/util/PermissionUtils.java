/*
 * Checks whether the app holds a runtime permission, going through ContextCompat so the check
 * works the same way on every API level.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a permission; checkPermission gives PackageManager's 0 (granted) or -1.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED gives true; any other code gives false.
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
