package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The radio's part of a BLE reader in range, through Robolectric's Bluetooth shadows: the reader
 * advertises its name, and a connection to it opens its GATT (Device Information, Battery and the
 * reader's command and answer characteristics, as the BTDevice stand-in addresses them) a moment
 * later, on the main thread. The user's part is granted with it: Bluetooth and location on, the
 * Bluetooth permissions given, and a bound service created as Android creates it.
 */
public final class BleReader {
    static final UUID READER_SERVICE = UUID.fromString("7d1c0001-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final UUID COMMAND = UUID.fromString("7d1c0002-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final UUID ANSWER = UUID.fromString("7d1c0003-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    private static final Map<BluetoothDevice, String> told = new LinkedHashMap<>();

    private BleReader() {
    }

    /**
     * Puts a reader of that name in range, advertising the services given (as an mDL holder's
     * device in server mode does); the result is the device as the phone sees it.
     */
    public static BluetoothDevice inRange(String name, UUID... advertisedServices) {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        byte number = (byte) (told.size() + 1);
        BluetoothDevice reader = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", number));
        shadowOf(reader).setName(name);
        told.put(reader, "");
        shadowOf(reader).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service(uuid16(0x180A),
                    characteristic(uuid16(0x2A23), new byte[]{0, 0, 0, 0, 0, 0, 0x10, number}),
                    characteristic(uuid16(0x2A24), "R-01".getBytes(StandardCharsets.UTF_8)),
                    characteristic(uuid16(0x2A27), "10".getBytes(StandardCharsets.UTF_8))));
            shadowOf(gatt).addDiscoverableService(service(uuid16(0x180F),
                    characteristic(uuid16(0x2A19), new byte[]{80})));
            BluetoothGattCharacteristic answer = characteristic(ANSWER, null);
            shadowOf(gatt).addDiscoverableService(service(READER_SERVICE, characteristic(COMMAND, null), answer));
            shadowOf(gatt).allowCharacteristicNotification(answer);
            // The link comes up later than the code that asked for it goes on: two turns of the main
            // thread on, after what that code has posted (the service binding that scanned).
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> main.post(gatt::connect));
        });
        ByteArrayOutputStream advertised = new ByteArrayOutputStream();
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        advertised.write(bytes.length + 1);
        advertised.write(0x09);
        advertised.write(bytes, 0, bytes.length);
        for (UUID service : advertisedServices) {
            // A complete list of 128-bit service UUIDs, least significant byte first.
            advertised.write(17);
            advertised.write(0x07);
            ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            advertised.write(uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits()).array(), 0, 16);
        }
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, advertised.toByteArray()));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(reader, record, -50, 0));
        return reader;
    }

    /** The bytes that the reader got last on its command characteristic, or null. */
    public static byte[] lastCommand(BluetoothDevice reader) {
        byte[] last = null;
        for (BluetoothGatt gatt : shadowOf(reader).getBluetoothGatts()) {
            if (shadowOf(gatt).getLatestWrittenBytes() != null) {
                last = shadowOf(gatt).getLatestWrittenBytes();
            }
        }
        return last;
    }

    /** Tells what each reader in range got last on its command characteristic, once. */
    static void tell() {
        for (Map.Entry<BluetoothDevice, String> reader : told.entrySet()) {
            byte[] last = lastCommand(reader.getKey());
            String hex = last == null ? "" : HexFormat.of().withUpperCase().formatHex(last);
            if (!hex.equals(reader.getValue())) {
                reader.setValue(hex);
                System.out.println("Host: reader " + reader.getKey().getName() + " got command " + hex);
            }
        }
    }

    private static BluetoothGattService service(UUID id, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(id, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(UUID id, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(id,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        return characteristic;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
