package com.ralnevio.common.ble;

/** Formats a BLE reader's hardware id as the licence request's torchId. */
public final class Adb {
    private Adb() {
    }

    /** The id as upper-case hex, for example 0x1A2B gives "1A2B". */
    public static String a(long hardwareId) {
        return Long.toHexString(hardwareId).toUpperCase();
    }
}
