package bluetooth;

import android.os.Binder;

import com.ralnevio.common.ble.RegulaBleService;

/**
 * The local binder RegulaBleService hands to its bound clients: they reach the service, and its
 * BLEWrapper, through it.
 */
public final class BleBinder extends Binder {
    public final RegulaBleService service;

    public BleBinder(RegulaBleService service) {
        this.service = service;
    }
}
