package app.util;

import app.prinoto.FlashRetryTask;
import app.prinoto.LedState;

import com.ralnevio.documentreader.api.FlashListener;

import java.util.Timer;

/**
 * The built-in IR and UV LEDs of a device that drives them through sysfs files
 * (CameraHelper.isChameleon()). uvReady: the UV LED is on; uvActive: it has been on long enough
 * for UV frames.
 */
public final class FlashControl {
    public static boolean irActive;
    public static boolean uvActive;
    public static boolean uvReady;

    /**
     * Turns the UV LED on; 400 ms later FlashRetryTask marks it active and starts the stop chain.
     * A failed write retries after the same pause.
     */
    public static void startFlash(FlashListener listener) {
        if (!FileWriteUtils.writeValueToFile("/sys/class/leds/uv_led/brightness", LedState.ENABLE.ordinal(), 100)) {
            new Timer().schedule(new FlashRetryTask(listener, 0), 400L);
            return;
        }
        uvReady = true;
        listener.onStartFlashing();
        new Timer().schedule(new FlashRetryTask(listener, 1), 400L);
    }
}
