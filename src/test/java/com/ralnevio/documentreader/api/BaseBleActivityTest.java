package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import bluetooth.ScanCallback;

import callback.BleCallback;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.RegulaBleService;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/** BaseBleActivity with RegulaBleService, BLEWrapper and BlePermissionDialog, behind the gate. */
@RunWith(RobolectricTestRunner.class)
public class BaseBleActivityTest {
    /** A reading screen with an external reader, as RfidActivity is in extended mode. */
    public static final class ReaderScreen extends BaseBleActivity {
        static boolean useBle;
        final BleCallback callback = new BleCallback() { };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void startBleReading() {
        }

        @Override
        public BleCallback getBleCallback() {
            return callback;
        }

        @Override
        public boolean shouldUseBle() {
            return useBle;
        }

        @Override
        public void handleBackPress() {
        }
    }

    /** The BTDevice module's manager as BLEWrapper drives it; the Bluetooth shadows are the reader. */
    public static final class ReaderModule {
        public BluetoothDevice connected;

        public void startDeviceScan(BluetoothAdapter.LeScanCallback callback, String query) {
            BluetoothAdapter.getDefaultAdapter().startLeScan(callback);
        }

        public void stopDeviceScan() {
        }

        public void connect(BluetoothDevice device) {
            connected = device;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private DocumentReaderController reader;

    @Before
    public void behindTheGate() {
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
    }

    @Test
    public void theScreenStartsAndBindsTheServiceWhichScansForTheNamedReader() {
        reader.externalDeviceApi.deviceName = "Reader 01";
        Intent intent = new Intent(app, RegulaBleService.class).putExtra("device_name", "Reader 01");
        RegulaBleService service = Robolectric.buildService(RegulaBleService.class, intent).get();
        service.bleWrapper = new BLEWrapper(app);
        ReaderModule module = new ReaderModule();
        ReflectionHelpers.setField(service.bleWrapper, "bleManager", module);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RegulaBleService.class), service.onBind(intent));
        ReaderScreen.useBle = true;

        ReaderScreen screen = Robolectric.buildActivity(ReaderScreen.class).setup().get();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegulaBleService.class.getName(), started.getComponent().getClassName());
        assertEquals("Reader 01", started.getStringExtra("device_name"));
        assertTrue(screen.serviceBound);
        assertSame(service.bleWrapper, screen.bleWrapper);
        Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks();
        assertFalse(scans.isEmpty());

        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        BluetoothDevice named = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(named).setName("Reader 01");
        ScanCallback scan = (ScanCallback) scans.iterator().next();
        scan.onLeScan(other, -40, new byte[0]);
        assertEquals(null, module.connected);
        scan.onLeScan(named, -40, new byte[0]);
        assertSame(named, module.connected);

        screen.onPause();
        assertFalse(screen.serviceBound);
    }

    @Test
    public void withoutThePermissionsTheDialogShows() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ReaderScreen.useBle = false;
        ReaderScreen screen = Robolectric.buildActivity(ReaderScreen.class).setup().get();

        // Back from the Bluetooth settings: the checks run again, and the permissions are missing.
        screen.onActivityResult(197, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.permissionDialog.isAdded());
        assertTrue(screen.permissionDialog.getView().findViewById(R.id.action2).isShown());
    }
}
