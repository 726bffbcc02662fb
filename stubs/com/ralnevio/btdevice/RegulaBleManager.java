package com.ralnevio.btdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import callback.BleCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the optional BTDevice module's manager of the maker's BLE reader (outside code that
 * can't be had), with only the members that BLEWrapper looks up on it. It does the phone's part
 * through the phone's Bluetooth adapter (under Robolectric its shadows are the radio): it scans
 * for readers and hands each one found to the scan callback (the query, the maker's name for its
 * readers, filters nothing: the callback picks the reader by its whole name), or connects the
 * first device advertising a service UUID; it connects the reader's GATT, discovers its services,
 * reads the standard Device Information and Battery characteristics that it has, and reports each
 * step on the wrapper's callback methods. Commands go to the reader's command characteristic as an
 * opcode and its data (the lights, power, card polling, an APDU, the licence); the reader answers
 * on its answer characteristic with the opcode and the answer (an APDU answer, the card status,
 * the licence). A light command written is the flashing state. Requests made while a reader is
 * being connected (its MTU, battery, commands) wait until it is ready, and run then in order.
 */
public class RegulaBleManager {
    public static final int STATE_SEARCHING = 4;
    static final UUID READER_SERVICE = UUID.fromString("7d1c0001-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final UUID COMMAND = UUID.fromString("7d1c0002-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final UUID ANSWER = UUID.fromString("7d1c0003-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    private static final UUID DEVICE_INFO = uuid16(0x180A);
    private static final UUID BATTERY = uuid16(0x2A19);
    private static final UUID SYSTEM_ID = uuid16(0x2A23);
    private static final int MAX_MTU = 512;
    private static final byte TURN_OFF = 0, FLASH = 1, FULL_IR = 2, FULL_WHITE = 3, LEFT_IR = 4,
            LEFT_WHITE = 5, RIGHT_IR = 6, RIGHT_WHITE = 7, POWER_ON = 0x10, POWER_OFF = 0x11,
            POLL = 0x20, STOP_POLL = 0x21, APDU = 0x30, LICENSE = 0x40;

    private final Context context;
    private final boolean changeMtu;
    private final BleCallback wrapper;
    private final Deque<BluetoothGattCharacteristic> reads = new ArrayDeque<>();
    private final Deque<Runnable> waiting = new ArrayDeque<>();
    private final String[] info = new String[6];
    private ScanCallback scan;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private int state = BluetoothProfile.STATE_DISCONNECTED;
    private boolean ready;
    private boolean flashing;
    private boolean writing;
    private byte lastCommand = -1;
    private int mtu = 23;
    private int batteryValue;
    private long hardwareId;

    public RegulaBleManager(Context context, boolean changeMtu, Object wrapper) {
        this.context = context;
        this.changeMtu = changeMtu;
        this.wrapper = (BleCallback) wrapper;
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback, String query) {
        startDeviceScan(callback);
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback) {
        scan(null, result -> callback.onLeScan(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes()));
    }

    /** Connects the first device advertising the service UUID (an mDL holder in server mode). */
    public void connectUUID(String uuid) {
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid)).build();
        scan(Collections.singletonList(filter), result -> {
            stopDeviceScan();
            connect(result.getDevice());
        });
    }

    private void scan(List<ScanFilter> filters, Consumer<ScanResult> found) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            wrapper.onError(null, "Bluetooth is off", 1);
            return;
        }
        stopDeviceScan();
        scan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (scan == this) {
                    found.accept(result);
                }
            }
        };
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            state = STATE_SEARCHING;
        }
        wrapper.onDeviceSearching();
        scanner.startScan(filters, new ScanSettings.Builder().build(), scan);
    }

    public void stopDeviceScan() {
        if (scan == null) {
            return;
        }
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scan);
        }
        scan = null;
        if (state == STATE_SEARCHING) {
            state = BluetoothProfile.STATE_DISCONNECTED;
        }
        wrapper.onDeviceStopSearching();
    }

    /** A reader already connecting or connected is not connected again. */
    public void connect(BluetoothDevice device) {
        if (gatt != null && device.equals(this.device) && state != BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        this.device = device;
        state = BluetoothProfile.STATE_CONNECTING;
        wrapper.onDeviceConnecting(device);
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public void connect(String address) {
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    /** Connects the last reader again. */
    public void connect() {
        if (device != null) {
            connect(device);
        }
    }

    public void disconnect() {
        stopDeviceScan();
        waiting.clear();
        if (gatt != null) {
            state = BluetoothProfile.STATE_DISCONNECTING;
            wrapper.onDeviceDisconnecting(device);
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        state = BluetoothProfile.STATE_DISCONNECTED;
    }

    public int getConnectionState() {
        return state;
    }

    public boolean isConnected() {
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isDeviceReady() {
        return ready;
    }

    public boolean isFlashing() {
        return flashing;
    }

    public boolean isCommandWriting() {
        return writing;
    }

    public boolean isMtuValueMax() {
        return mtu >= MAX_MTU;
    }

    public BluetoothDevice getConnectedDevice() {
        return isConnected() ? device : null;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public Long getHardwareId() {
        return hardwareId;
    }

    public String getModelNumber() {
        return info[0];
    }

    public String getSerialNumber() {
        return info[1];
    }

    public String getFirmwareRevision() {
        return info[2];
    }

    public String getHardwareRevision() {
        return info[3];
    }

    public String getSoftwareRevision() {
        return info[4];
    }

    public String getManufacturerName() {
        return info[5];
    }

    public void readBatteryLevel() {
        if (waitForReady(this::readBatteryLevel)) {
            return;
        }
        BluetoothGattCharacteristic battery = find(uuid16(0x180F), BATTERY);
        if (battery != null) {
            gatt.readCharacteristic(battery);
        }
    }

    public void requestMaxMtu() {
        if (!waitForReady(this::requestMaxMtu) && gatt != null) {
            gatt.requestMtu(MAX_MTU);
        }
    }

    public void requestFlashing() {
        command(FLASH);
    }

    public void requestFlashingFullIR() {
        command(FULL_IR);
    }

    public void requestFlashingFullWhite() {
        command(FULL_WHITE);
    }

    public void requestFlashingLeftIR() {
        command(LEFT_IR);
    }

    public void requestFlashingLeftWhite() {
        command(LEFT_WHITE);
    }

    public void requestFlashingRightIR() {
        command(RIGHT_IR);
    }

    public void requestFlashingRightWhite() {
        command(RIGHT_WHITE);
    }

    public void requestTurnOffAll() {
        command(TURN_OFF);
    }

    public void powerOn() {
        command(POWER_ON);
    }

    public void powerOff() {
        command(POWER_OFF);
    }

    public void startPolling() {
        command(POLL);
    }

    public void stopPolling() {
        command(STOP_POLL);
    }

    public void readLicense() {
        command(LICENSE);
    }

    public void transmitApdu(byte[] apdu) {
        command(APDU, apdu);
    }

    /** Writes to a characteristic of the device; its answers come as APDU answers. */
    public void writeCharacteristic(String service, String characteristic, byte[] data) {
        write(find(UUID.fromString(service), UUID.fromString(characteristic)), data);
    }

    /** Subscribes to the device's notifying characteristic and reads the other one. */
    public void readCharacteristic(String service, String characteristic, String notifying) {
        BluetoothGattCharacteristic answers = find(UUID.fromString(service), UUID.fromString(notifying));
        if (answers != null) {
            gatt.setCharacteristicNotification(answers, true);
        }
        BluetoothGattCharacteristic read = find(UUID.fromString(service), UUID.fromString(characteristic));
        if (read == null || !gatt.readCharacteristic(read)) {
            wrapper.onError(device, "No characteristic " + characteristic, 2);
        }
    }

    private void command(byte opcode, byte... data) {
        if (waitForReady(() -> command(opcode, data))) {
            return;
        }
        byte[] message = new byte[data.length + 1];
        message[0] = opcode;
        System.arraycopy(data, 0, message, 1, data.length);
        lastCommand = opcode;
        write(find(READER_SERVICE, COMMAND), message);
    }

    private void write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (characteristic == null) {
            wrapper.onError(device, "Not connected to the reader", 2);
            return;
        }
        writing = true;
        if (gatt.writeCharacteristic(characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) != 0) {
            writing = false;
            wrapper.onError(device, "Write refused", 3);
        }
    }

    /** Keeps the request for when the reader being connected is ready; false: none is being connected. */
    private boolean waitForReady(Runnable request) {
        if (gatt == null || ready) {
            return false;
        }
        waiting.add(request);
        return true;
    }

    private BluetoothGattCharacteristic find(UUID service, UUID characteristic) {
        BluetoothGattService found = gatt == null ? null : gatt.getService(service);
        return found == null ? null : found.getCharacteristic(characteristic);
    }

    /** Reads the next characteristic of the device's information; when none is left it is ready. */
    private void readNext() {
        while (!reads.isEmpty()) {
            if (gatt.readCharacteristic(reads.poll())) {
                return;
            }
        }
        ready = true;
        wrapper.onDeviceReady();
        while (ready && !waiting.isEmpty()) {
            waiting.poll().run();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state = newState;
                wrapper.onDeviceConnected(device);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                state = newState;
                ready = false;
                waiting.clear();
                flashing = false;
                writing = false;
                wrapper.onDeviceDisconnected(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            wrapper.onServicesDiscovered(device);
            BluetoothGattCharacteristic answers = find(READER_SERVICE, ANSWER);
            if (answers != null) {
                gatt.setCharacteristicNotification(answers, true);
            }
            reads.clear();
            for (int id = 0x2A23; id <= 0x2A29; id++) {
                BluetoothGattCharacteristic read = find(DEVICE_INFO, uuid16(id));
                if (read != null) {
                    reads.add(read);
                }
            }
            BluetoothGattCharacteristic battery = find(uuid16(0x180F), BATTERY);
            if (battery != null) {
                reads.add(battery);
            }
            if (changeMtu && !isMtuValueMax()) {
                gatt.requestMtu(MAX_MTU);
            } else {
                readNext();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            RegulaBleManager.this.mtu = mtu;
            wrapper.onMtuChanged(mtu);
            if (!ready) {
                readNext();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            UUID id = characteristic.getUuid();
            if (id.equals(BATTERY)) {
                batteryValue = value.length > 0 ? value[0] & 0xFF : 0;
                if (ready) {
                    wrapper.onBatteryValueReceived(batteryValue);
                }
            } else if (id.equals(SYSTEM_ID)) {
                for (byte b : value) {
                    hardwareId = (hardwareId << 8) | (b & 0xFF);
                }
            } else if (characteristic.getService().getUuid().equals(DEVICE_INFO)) {
                // Model number 2A24 to manufacturer name 2A29, as info[] holds them.
                info[(int) (id.getMostSignificantBits() >> 32) - 0x2A24] = new String(value, StandardCharsets.UTF_8);
            } else {
                wrapper.onReceivedAPDUResponse(value);
                return;
            }
            if (!ready) {
                readNext();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            writing = false;
            wrapper.onCharacteristicWrite(gatt, characteristic);
            if (status != BluetoothGatt.GATT_SUCCESS || !characteristic.getUuid().equals(COMMAND)) {
                return;
            }
            if (lastCommand >= FLASH && lastCommand <= RIGHT_WHITE) {
                flashing = true;
                wrapper.onStartFlashing();
            } else if (lastCommand == TURN_OFF && flashing) {
                flashing = false;
                wrapper.onStopFlashing();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            wrapper.onCharacteristicNotified(gatt, characteristic);
            if (!characteristic.getUuid().equals(ANSWER)) {
                wrapper.onReceivedAPDUResponse(value);
                return;
            }
            byte[] answer = value.length > 0 ? Arrays.copyOfRange(value, 1, value.length) : new byte[0];
            switch (value.length > 0 ? value[0] : -1) {
                case APDU -> wrapper.onReceivedAPDUResponse(answer);
                case POLL -> wrapper.onCardStatusChanged(answer, answer.length > 0 && answer[0] != 0);
                case LICENSE -> wrapper.onGotLicense(answer.length > 0, answer.length > 0 ? null : "No licence", answer);
                default -> wrapper.onError(device, "Unknown answer", 4);
            }
        }
    };

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
