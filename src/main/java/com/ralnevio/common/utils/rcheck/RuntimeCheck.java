package com.ralnevio.common.utils.rcheck;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * What the reader tells the backend about where it runs (RecognitionTask's backend transaction):
 * an emulator, an app installed outside the system's data folder, a rooted device.
 */
public final class RuntimeCheck {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su"};

    private RuntimeCheck() {
    }

    public static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.equals("goldfish") || hardware.equals("ranchu");
    }

    /** -1 when the app's files folder is not under /data (a copied or virtualised install), else 0. */
    public static int checkInstallation(String filesDir) {
        return filesDir != null && filesDir.startsWith("/data/") ? 0 : -1;
    }

    /** A su binary in a usual place, or a build signed with test keys; the context is not needed. */
    public static boolean isRooted(Context context) {
        if (String.valueOf(Build.TAGS).contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
