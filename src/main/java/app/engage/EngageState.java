/*
 * States of the engagement flow published through EngageViewModel's state LiveData; ERROR and
 * COMPLETE mark failure and success.
 */
package app.engage;

public enum EngageState {
    PREPARE_BLE,
    CONNECTING_BLE,
    READING_BLE,
    ENGAGE_NFC,
    READING_NFC,
    WAITING_BLE_PERMISSION,
    WAITING_ENABLE_LOCATION,
    WAITING_ENABLE_BLE,
    ERROR,
    COMPLETE,
}
