package com.ralnevio.common.utils.rcheck;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** What the core asks about the device it runs on: rooted, installed outside the app's data, an emulator. */
public final class DeviceChecks {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    private DeviceChecks() {
    }

    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** 1 when the files directory is not under /data (the app runs from somewhere else), 0 otherwise. */
    public static int checkInstallPath(String filesPath) {
        return filesPath.startsWith("/data/") ? 0 : 1;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
