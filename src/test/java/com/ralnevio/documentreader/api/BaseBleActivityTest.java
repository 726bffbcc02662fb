package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import app.config.binding.DocumentReaderPlugin;

import callback.BleCallback;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.RegulaBleService;
import com.zalmedex.mobilapp.MainActivity;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BleReader;

/** BaseBleActivity with RegulaBleService, BLEWrapper, the BTDevice module and BlePermissionDialog, behind the gate. */
@RunWith(RobolectricTestRunner.class)
public class BaseBleActivityTest {
    /** A reading screen with an external reader, as RfidActivity is in extended mode. */
    public static final class ReaderScreen extends BaseBleActivity {
        static boolean useBle;
        final CountDownLatch ready = new CountDownLatch(1);
        final BleCallback callback = new BleCallback() {
            @Override
            public void onDeviceReady() {
                ready.countDown();
            }
        };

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

    private final Application app = RuntimeEnvironment.getApplication();
    private DocumentReaderController reader;

    @Before
    public void behindTheGate() {
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
    }

    @After
    public void outOfRange() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void theScreenBindsTheServiceWhichConnectsTheNamedReader() throws Exception {
        BluetoothDevice inRange = BleReader.inRange("Reader 01");
        // Dart names the reader in the functionality that a job carries (startRfidReading's, refused
        // here: no RFID capability and no reader connected yet).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getFlutterEngine().dartExecutor.getBinaryMessenger().handleMessageFromDart(DocumentReaderPlugin.CHANNEL,
                new MethodCall("startRfidReading", List.of(Map.of("functionality", Map.of("deviceName", "Reader 01")))), reply -> { });
        ReaderScreen.useBle = true;

        ReaderScreen screen = Robolectric.buildActivity(ReaderScreen.class).setup().get();
        for (int waited = 0; screen.ready.getCount() > 0 && waited < 300; waited++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegulaBleService.class.getName(), started.getComponent().getClassName());
        assertEquals("Reader 01", started.getStringExtra("device_name"));
        assertTrue(screen.serviceBound);
        BLEWrapper wrapper = screen.bleWrapper;
        assertEquals(0, screen.ready.getCount());
        assertSame(inRange, wrapper.getConnectedDevice());
        assertTrue(reader.isRfidByBleReader());

        screen.onPause();
        assertFalse(screen.serviceBound);
        wrapper.disconnect();
        assertFalse(reader.isRfidByBleReader());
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
