/*
 * Wrapper-backed response whose data stays null. Both constructors forward straight to
 * DeviceResponse.
 */
package model;

import com.ralnevio.common.ble.BLEWrapper;

public final class BleDeviceResponse extends DeviceResponse {
    public BleDeviceResponse(BLEWrapper wrapper, byte[] extra) {
        super(wrapper, extra);
    }

    public BleDeviceResponse(BLEWrapper wrapper, int i) {
        super(wrapper, i);
    }
}
