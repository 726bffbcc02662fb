package util;

import callback.BleCallback;

import com.ralnevio.common.ble.BLEWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reads the licence that a connected BLE reader holds, waiting up to 10 s for its answer. */
public final class LicenseReader {
    private LicenseReader() {
    }

    /** The licence bytes, or null when the device answered with an error or not in time. */
    public static byte[] read(BLEWrapper wrapper) {
        CountDownLatch answered = new CountDownLatch(1);
        byte[][] license = new byte[1][];
        BleCallback callback = new BleCallback() {
            @Override
            public void onGotLicense(boolean isSuccess, String error, byte[] data) {
                if (isSuccess) {
                    license[0] = data;
                }
                answered.countDown();
            }
        };
        wrapper.addCallback(callback);
        try {
            wrapper.readLicense();
            answered.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            wrapper.removeCallback(callback);
        }
        return license[0];
    }
}
