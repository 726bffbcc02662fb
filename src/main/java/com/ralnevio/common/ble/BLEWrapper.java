/*
 * Wraps a BLE manager object that is created by reflection from an optional module, and passes
 * commands and events between it and the app. Each command looks up the manager's method by name
 * and parameter types and invokes it, turning null results into 0, false or null. The wrapper
 * hands itself to the manager's constructor, and its BleCallback methods pass each event on to
 * every registered callback. The connect calls build the manager lazily, while disconnect drops it
 * along with all callbacks, so other commands need a connect or initializeBleManager first. One
 * APDU listener slot, set by the transmit, read and write calls, also receives APDU responses and
 * a one-byte response on disconnect.
 */
package com.ralnevio.common.ble;

import callback.BleCallback;

import logging.Logger2;

import bluetooth.ApduListener;

import app.util.ReflectUtils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.ralnevio.documentreader.api.DocReaderHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEWrapper implements BleCallback {

    /**
     * Copied from the manager class's public static field on each initializeBleManager call, so it
     * is shared by all wrappers and stays 0 until a read succeeds.
     */
    public static int STATE_SEARCHING;
    /**
     * Null until initializeBleManager succeeds and again after disconnect; only the connect calls
     * build it on demand.
     */
    private Object bleManager;
    private Context context;
    /**
     * Single listener slot: each transmitApdu, readCharacteristic or writeCharacteristic call
     * replaces the previous listener, and it stays set after a response until removeApduListener
     * clears it.
     */
    private ApduListener apduListener;
    /**
     * Copy-on-write list that allows duplicates: a callback added twice gets each event twice, and
     * removeCallback drops only one copy.
     */
    private List<BleCallback> mCallbacks;
    /**
     * Read only when the manager is constructed, so setChangeMTU afterwards takes effect at the
     * next initialization.
     */
    private boolean isChangeMTU;
    /** Set by connectUUID: this wrapper links an mDL holder's device, not the SDK's chip reader. */
    private boolean holderLink;

    /**
     * Leaves the manager unbuilt; the first connect call or an explicit initializeBleManager
     * creates it.
     */
    public BLEWrapper(Context context) {
        this.context = context;
        mCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * The only constructor that builds the manager at once, after isChangeMTU is set so the
     * manager receives that value.
     */
    public BLEWrapper(Context context, boolean isChangeMTU, BleCallback bleCallback) {
        this.context = context;
        mCallbacks = new CopyOnWriteArrayList<>();
        mCallbacks.add(bleCallback);
        this.isChangeMTU = isChangeMTU;
        initializeBleManager();
    }

    public BLEWrapper(Context context, BleCallback bleCallback) {
        this.context = context;
        mCallbacks = new CopyOnWriteArrayList<>();
        mCallbacks.add(bleCallback);
    }

    public void addCallback(BleCallback bleCallback) {
        mCallbacks.add(bleCallback);
    }

    /**
     * Clearing holderLink makes readiness and disconnect of this link update the session sender's
     * connected flag.
     */
    public void connect() {
        holderLink = false;
        if (bleManager == null) {
            initializeBleManager();
        }
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "connect"));
    }

    /**
     * Set before connecting, so onDeviceReady and onDeviceDisconnected leave the session sender's
     * connected flag alone for this link.
     */
    public void connectUUID(String uuid) {
        holderLink = true;
        if (bleManager == null) {
            initializeBleManager();
        }
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "connectUUID", String.class), uuid);
    }

    /**
     * Drops the manager and every callback; a later connect builds a fresh manager, but callbacks
     * must be added again. The APDU listener is kept.
     */
    public void disconnect() {
        Logger2.log("disconnect");
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "disconnect"));
        mCallbacks.clear();
        bleManager = null;
    }

    /**
     * Returns 0 when the reflective call yields null; otherwise the result is cast to Integer.
     */
    public int getBatteryValue() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getBatteryValue"));
        if (result != null) {
            return (Integer) result;
        }
        return 0;
    }

    public Object getBleManager() {
        return bleManager;
    }

    public BluetoothDevice getConnectedDevice() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getConnectedDevice"));
        if (result != null) {
            return (BluetoothDevice) result;
        }
        return null;
    }

    /**
     * The fallback 0 equals BluetoothProfile.STATE_DISCONNECTED, so a null result reads as
     * disconnected to callers that compare against it.
     */
    public int getConnectionState() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getConnectionState"));
        if (result != null) {
            return (Integer) result;
        }
        return 0;
    }

    public String getFirmwareRevision() {
        // May return null, as may the other revision, name, model and serial getters, since the
        // result is cast without a check.
        return (String) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getFirmwareRevision"));
    }

    /**
     * Boxed Long, so a null result stays null instead of becoming 0.
     */
    public Long getHardwareId() {
        return (Long) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getHardwareId"));
    }

    public String getHardwareRevision() {
        return (String) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getHardwareRevision"));
    }

    public String getManufacturerName() {
        return (String) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getManufacturerName"));
    }

    public String getModelNumber() {
        return (String) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getModelNumber"));
    }

    public String getSerialNumber() {
        return (String) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getSerialNumber"));
    }

    public String getSoftwareRevision() {
        return (String) ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "getSoftwareRevision"));
    }

    // The manager comes from the optional BTDevice module, so it is loaded by reflection.
    public void initializeBleManager() {
        Class<?> clazz;
        try {
            // A missing module surfaces as a NullPointerException carrying a setup message, not as
            // ClassNotFoundException.
            clazz = Class.forName("com.ralnevio.btdevice.RegulaBleManager");
        } catch (ClassNotFoundException e) {
            throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with UV torch functionality in your project.");
        }
        try {
            // The third constructor argument is this wrapper, typed as Object; if construction
            // fails the error is only logged and bleManager keeps its previous value, which is
            // null on first use.
            Constructor<?> constructor = clazz.getConstructor(Context.class, boolean.class, Object.class);
            bleManager = constructor.newInstance(this.context, isChangeMTU, this);
        } catch (InstantiationException e) {
            Logger2.logError(e);
        } catch (IllegalAccessException e) {
            Logger2.logError(e);
        } catch (InvocationTargetException e) {
            Logger2.logError(e);
        } catch (NoSuchMethodException e) {
            Logger2.logError(e);
        }
        try {
            // Read as a static field, so null is passed as the instance; on failure
            // STATE_SEARCHING keeps its last value.
            Field field = clazz.getField("STATE_SEARCHING");
            STATE_SEARCHING = field.getInt(null);
        } catch (NoSuchFieldException e) {
            Logger2.logError(e);
        } catch (IllegalAccessException e) {
            Logger2.logError(e);
        }
    }

    public boolean isCommandWriting() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "isCommandWriting"));
        // A null result counts as false; the other boolean queries below use the same rule.
        return result != null && (Boolean) result;
    }

    public boolean isConnected() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "isConnected"));
        return result != null && (Boolean) result;
    }

    public boolean isDeviceReady() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "isDeviceReady"));
        return result != null && (Boolean) result;
    }

    public boolean isFlashing() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "isFlashing"));
        return result != null && (Boolean) result;
    }

    public boolean isMtuValueMax() {
        Object result = ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "isMtuValueMax"));
        return result != null && (Boolean) result;
    }

    @Override
    public void onBatteryValueReceived(int batteryValue) {
        // Each event goes to the callbacks held when it arrived; a callback may leave the list
        // from inside its event.
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onBatteryValueReceived(batteryValue);
        }
    }

    @Override
    public void onCardStatusChanged(byte[] result, boolean isCardPresent) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onCardStatusChanged(result, isCardPresent);
        }
    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onCharacteristicNotified(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onCharacteristicWrite(gatt, characteristic);
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceConnected(device);
        }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceConnecting(device);
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        // Only reader links reset the session's connected flag; holder links leave it as it is.
        if (!holderLink) {
            DocReaderHolder.getSessionSender().connected = false;
        }
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceDisconnected(device);
        }
        // Callbacks hear of the disconnect first; then any set APDU listener receives a one-byte
        // response of 0 instead of no response at all.
        if (apduListener != null) {
            apduListener.onResponse(new byte[]{0});
        }
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceDisconnecting(device);
        }
    }

    @Override
    public void onDeviceReady() {
        // The SDK's session reads chips through the ready reader until it disconnects.
        if (!holderLink) {
            DocReaderHolder.getSessionSender().connected = true;
        }
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceReady();
        }
    }

    @Override
    public void onDeviceSearching() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceSearching();
        }
    }

    @Override
    public void onDeviceStopSearching() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onDeviceStopSearching();
        }
    }

    @Override
    public void onError(BluetoothDevice device, String errorMessage, int errorCode) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onError(device, errorMessage, errorCode);
        }
    }

    @Override
    public void onGotLicense(boolean isSuccess, String error, byte[] license) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onGotLicense(isSuccess, error, license);
        }
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onLinkLossOccurred(device);
        }
    }

    @Override
    public void onMtuChanged(int status) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onMtuChanged(status);
        }
    }

    @Override
    public void onParametersResponse(byte[] response) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onParametersResponse(response);
        }
    }

    @Override
    public void onReceivedAPDUResponse(byte[] response) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onReceivedAPDUResponse(response);
        }
        // The listener gets the response after all callbacks and stays set for later responses.
        if (apduListener != null) {
            apduListener.onResponse(response);
        }
    }

    @Override
    public void onReceivedATRResponse(byte[] response) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onReceivedATRResponse(response);
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothDevice device) {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onServicesDiscovered(device);
        }
    }

    @Override
    public void onStartFlashing() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onStartFlashing();
        }
    }

    @Override
    public void onStartFlashingWithDelay() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onStartFlashingWithDelay();
        }
    }

    @Override
    public void onStopBeforeFinishFlashing() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onStopBeforeFinishFlashing();
        }
    }

    @Override
    public void onStopFlashing() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onStopFlashing();
        }
    }

    @Override
    public void onStopFlashingWithDelay() {
        for (BleCallback bleCallback : mCallbacks) {
            bleCallback.onStopFlashingWithDelay();
        }
    }

    public void powerOff() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "powerOff"));
    }

    public void powerOn() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "powerOn"));
    }

    public void readBatteryLevel() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "readBatteryLevel"));
    }

    /**
     * The listener is stored before the manager call, replacing any earlier one; it is reached
     * only through onReceivedAPDUResponse and onDeviceDisconnected.
     */
    public void readCharacteristic(String serviceUuid, String uuid, String characteristicUuid, ApduListener listener) {
        apduListener = listener;
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "readCharacteristic", String.class, String.class, String.class), serviceUuid, uuid, characteristicUuid);
    }

    public void readLicense() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "readLicense"));
    }

    /**
     * Removes every event callback but keeps the manager and the APDU listener.
     */
    public void removeAllCallbacks() {
        mCallbacks.clear();
    }

    public void removeApduListener() {
        apduListener = null;
    }

    public void removeCallback(BleCallback bleCallback) {
        mCallbacks.remove(bleCallback);
    }

    public void requestFlashing() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashing"));
    }

    public void requestFlashingFullIR() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashingFullIR"));
    }

    public void requestFlashingFullWhite() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashingFullWhite"));
    }

    public void requestFlashingLeftIR() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashingLeftIR"));
    }

    public void requestFlashingLeftWhite() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashingLeftWhite"));
    }

    public void requestFlashingRightIR() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashingRightIR"));
    }

    public void requestFlashingRightWhite() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestFlashingRightWhite"));
    }

    public void requestMaxMtu() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestMaxMtu"));
    }

    public void requestTurnOffAll() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "requestTurnOffAll"));
    }

    /**
     * Has no effect on a manager already built; it is read at the next initializeBleManager.
     */
    public void setChangeMTU(boolean changeMTU) {
        isChangeMTU = changeMTU;
    }

    /**
     * Unlike connect, this does not build the manager, so it relies on an earlier initialization.
     */
    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback) {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "startDeviceScan", BluetoothAdapter.LeScanCallback.class), callback);
    }

    public void startPolling() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "startPolling"));
    }

    public void stopDeviceScan() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "stopDeviceScan"));
    }

    public void stopPolling() {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "stopPolling"));
    }

    public void transmitApdu(byte[] data, ApduListener listener) {
        apduListener = listener;
        // The byte array is wrapped in a one-element Object array so it is passed whole as the
        // single byte[] argument.
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "transmitApdu", byte[].class), new Object[]{data});
    }

    public void writeCharacteristic(String serviceUuid, String uuid, byte[] data, ApduListener listener) {
        this.apduListener = listener;
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "writeCharacteristic", String.class, String.class, byte[].class), serviceUuid, uuid, data);
    }

    /**
     * Overload that passes a query string along with the scan callback to the manager's
     * two-argument startDeviceScan.
     */
    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback, String query) {
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "startDeviceScan", BluetoothAdapter.LeScanCallback.class, String.class), callback, query);
    }

    /**
     * Same lazy build as connect(), then connects by an address string.
     */
    public void connect(String address) {
        holderLink = false;
        if (bleManager == null) {
            initializeBleManager();
        }
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "connect", String.class), address);
    }

    /**
     * Same lazy build as connect(), then connects to the given device object.
     */
    public void connect(BluetoothDevice device) {
        holderLink = false;
        if (bleManager == null) {
            initializeBleManager();
        }
        ReflectUtils.invoke(bleManager, ReflectUtils.findMethod(bleManager, "connect", BluetoothDevice.class), device);
    }
}
