package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The radio's part of a BLE reader in range, through Robolectric's Bluetooth shadows: the reader
 * advertises its name, and a connection to it opens its GATT (Device Information, Battery and the
 * reader's command and answer characteristics, as the BTDevice stand-in addresses them) a moment
 * later, on the main thread. The user's part is granted with it: Bluetooth and location on, the
 * Bluetooth permissions given, and a bound service created as Android creates it. A reader may hold
 * a chip: it answers card polling (present or not) and passes APDUs to the chip, each answer
 * notified on its answer characteristic a moment later, on the main thread. An mDL holder's device
 * in server mode (holder) also has the mDL service, answering each request with its reply.
 */
public final class BleReader {
    static final UUID READER_SERVICE = UUID.fromString("7d1c0001-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final UUID COMMAND = UUID.fromString("7d1c0002-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final UUID ANSWER = UUID.fromString("7d1c0003-5e4b-4b8e-9b3a-2f6c1d0e8a41");
    static final byte POLL = 0x20, APDU = 0x30;
    private static final Map<BluetoothDevice, String> told = new LinkedHashMap<>();
    private static final Map<BluetoothDevice, Chip> chips = new ConcurrentHashMap<>();
    private static final Map<BluetoothDevice, Holder> holders = new ConcurrentHashMap<>();

    /** An mDL holder's device in peripheral server mode: its service, and its reply to a request. */
    private record Holder(UUID service, byte[] reply) {
    }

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
            Holder holder = holders.get(reader);
            if (holder != null) {
                // The mDL service's state, client-to-server and server-to-client characteristics (ISO 18013-5).
                BluetoothGattCharacteristic toClient = characteristic(mdl(3), null);
                shadowOf(gatt).addDiscoverableService(service(holder.service, characteristic(mdl(1), new byte[] {0}),
                        characteristic(mdl(2), null), toClient));
                shadowOf(gatt).allowCharacteristicNotification(toClient);
            }
            shadowOf(gatt).setGattCallback(new Link(shadowOf(gatt).getGattCallback(), reader, answer));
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

    /**
     * Puts an mDL holder's device of that name in range, advertising its engagement's server-mode
     * UUID; it answers each request written to its client-to-server characteristic with the reply,
     * notified on its server-to-client one (a null reply: it never answers).
     */
    public static BluetoothDevice holder(String name, UUID service, byte[] reply) {
        BluetoothDevice holder = inRange(name, service);
        holders.put(holder, new Holder(service, reply));
        return holder;
    }

    /** Puts the chip on the reader. */
    public static void putChip(BluetoothDevice reader, Chip chip) {
        chips.put(reader, chip);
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

    /**
     * The radio between the phone's GATT client and the reader: passes each event on to the phone's
     * callback, and answers a command written (card polling: present 1 or not 0; an APDU: the chip's
     * answer, none without a chip) on the answer characteristic.
     */
    private static final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;
        private final BluetoothDevice reader;
        private final BluetoothGattCharacteristic answer;

        Link(BluetoothGattCallback phone, BluetoothDevice reader, BluetoothGattCharacteristic answer) {
            this.phone = phone;
            this.reader = reader;
            this.answer = answer;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            phone.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicWrite(gatt, characteristic, status);
            byte[] command = characteristic.getValue();
            if (holders.containsKey(reader) && characteristic.getUuid().equals(mdl(2))) {
                if (holders.get(reader).reply != null) {
                    notify(gatt, characteristic.getService().getCharacteristic(mdl(3)), holders.get(reader).reply);
                }
                return;
            }
            if (!characteristic.getUuid().equals(COMMAND) || command.length == 0 || (command[0] != POLL && command[0] != APDU)) {
                return;
            }
            Chip chip = chips.get(reader);
            byte[] data = command[0] == POLL ? new byte[] {(byte) (chip == null ? 0 : 1)}
                    : chip == null ? new byte[0] : chip.answer(Arrays.copyOfRange(command, 1, command.length));
            byte[] notified = new byte[data.length + 1];
            notified[0] = command[0];
            System.arraycopy(data, 0, notified, 1, data.length);
            notify(gatt, answer, notified);
        }

        /** Notifies the value on the characteristic a moment later, on the main thread. */
        private void notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            new Handler(Looper.getMainLooper()).post(() -> {
                characteristic.setValue(value);
                phone.onCharacteristicChanged(gatt, characteristic, value);
            });
        }
    }

    /**
     * A contactless chip: applications (by their AID) holding elementary files (by their ids). It
     * answers SELECT of an application by its AID, SELECT of a file of the application selected
     * (by its id), and READ BINARY of the file selected (from the offset given, at most the length
     * asked for, 0 the most), with the data and the status word: 9000 done, 6A82 not found, 6986
     * no file selected, 6D00 another instruction.
     */
    public static final class Chip {
        private final Map<String, Map<Integer, byte[]>> applications = new HashMap<>();
        private Map<Integer, byte[]> application;
        private byte[] file;

        /** Puts the file (its id and content) into the application (its AID in hex); the chip. */
        public Chip with(String aid, int id, byte[] content) {
            applications.computeIfAbsent(aid.toUpperCase(), a -> new HashMap<>()).put(id, content);
            return this;
        }

        /** The chip's answer to the APDU. */
        public synchronized byte[] answer(byte[] apdu) {
            int instruction = apdu[1] & 0xFF;
            byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + (apdu[4] & 0xFF))) : new byte[0];
            if (instruction == 0xA4 && apdu[2] == 4) {
                application = applications.get(HexFormat.of().withUpperCase().formatHex(data));
                file = null;
                return status(new byte[0], application == null ? 0x6A82 : 0x9000);
            } else if (instruction == 0xA4) {
                file = application == null || data.length != 2 ? null : application.get((data[0] & 0xFF) << 8 | data[1] & 0xFF);
                return status(new byte[0], file == null ? 0x6A82 : 0x9000);
            } else if (instruction == 0xB0) {
                if (file == null) {
                    return status(new byte[0], 0x6986);
                }
                int offset = Math.min(file.length, (apdu[2] & 0x7F) << 8 | apdu[3] & 0xFF);
                // Le: one byte (0 is 256), or three, the first 0 (0 is 65536).
                int length = apdu.length == 7 ? ((apdu[5] & 0xFF) << 8 | apdu[6] & 0xFF) : apdu[4] & 0xFF;
                length = length == 0 ? (apdu.length == 7 ? 65536 : 256) : length;
                return status(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length)), 0x9000);
            }
            return status(new byte[0], 0x6D00);
        }

        /** The data followed by the status word. */
        public static byte[] status(byte[] data, int status) {
            byte[] answer = Arrays.copyOf(data, data.length + 2);
            answer[data.length] = (byte) (status >> 8);
            answer[data.length + 1] = (byte) status;
            return answer;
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

    private static UUID mdl(int id) {
        return UUID.fromString(String.format("%08x-a123-48ce-896b-4c76973373e6", id));
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
