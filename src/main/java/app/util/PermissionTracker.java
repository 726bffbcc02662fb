package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether the user already turned a permission down: BaseBleActivity keeps that flag in the default preferences. */
public final class PermissionTracker {
    private PermissionTracker() {
    }

    public static boolean wasRequested(Context context, String permission) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(permission, false);
    }
}
