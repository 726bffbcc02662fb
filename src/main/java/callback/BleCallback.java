/*
 * Lists the events of an external BLE reader as one listener type: search start and stop,
 * connection changes and link loss, discovered services and readiness, MTU changes, card status,
 * replies to APDUs, ATR and parameter requests, the battery level, the licence result, errors and
 * the steps of flashing. Each method has a body, so adding an event here leaves existing
 * implementations compiling. The Bluetooth types in the signatures are the android.bluetooth
 * framework classes, so a callback can act on the gatt or the device it is given directly.
 */
package callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The events of an external BLE reader, as BLEWrapper fans them out to its callbacks. Each event
 * is a no-op unless overridden, so a callback implements only the events it reacts to.
 */
public interface BleCallback {
    default void onBatteryValueReceived(int batteryValue) {}

    default void onCardStatusChanged(byte[] result, boolean isCardPresent) {}

    default void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {}

    default void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {}

    default void onDeviceConnected(BluetoothDevice device) {}

    default void onDeviceConnecting(BluetoothDevice device) {}

    default void onDeviceDisconnected(BluetoothDevice device) {}

    default void onDeviceDisconnecting(BluetoothDevice device) {}

    default void onDeviceReady() {}

    default void onDeviceSearching() {}

    default void onDeviceStopSearching() {}

    /**
     * The device comes with both a message and a numeric code, so a callback can branch on the
     * code and still show the text.
     */
    default void onError(BluetoothDevice device, String errorMessage, int errorCode) {}

    default void onGotLicense(boolean isSuccess, String error, byte[] license) {}

    default void onLinkLossOccurred(BluetoothDevice device) {}

    default void onMtuChanged(int status) {}

    default void onParametersResponse(byte[] response) {}

    default void onReceivedAPDUResponse(byte[] response) {}

    default void onReceivedATRResponse(byte[] response) {}

    default void onServicesDiscovered(BluetoothDevice device) {}

    default void onStartFlashing() {}

    default void onStartFlashingWithDelay() {}

    default void onStopBeforeFinishFlashing() {}

    default void onStopFlashing() {}

    default void onStopFlashingWithDelay() {}
}
