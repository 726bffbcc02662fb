/*
 * Checks that a screen built on BaseBleActivity shows its permission dialog when it comes back
 * from an activity result without the Bluetooth permissions. The setup puts the reader controller
 * past its initialisation checks without running initialize. ReaderScreen fills the base class's
 * hooks with no-ops, and shouldUseBle returns a static switch. The test turns on the BLE system
 * feature, builds the screen, delivers the result, drains the main looper, and then checks that
 * the dialog is added and its second action is visible.
 */
package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import callback.BleCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BaseBleActivity with BlePermissionDialog, behind the gate. */
@RunWith(RobolectricTestRunner.class)
public class BaseBleActivityTest {
    /** A reading screen with an external reader, as RfidActivity is in extended mode. */
    public static final class ReaderScreen extends BaseBleActivity {
        /**
         * Static, so the test can set it before Robolectric constructs the activity.
         */
        static boolean useBle;
        final BleCallback callback = new BleCallback() {
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme has to be in place before super.onCreate builds the window.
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
        // Reset first, so each test starts from the same holder state and not one an earlier test
        // left.
        DocReaderHolder.state.apiState = null;
        reader = DocumentReaderController.getInstance();
        reader.engine.core = DocReaderHolder.getNativeCore();
        reader.licenseState.status = true;
    }

    @Test
    public void withoutThePermissionsTheDialogShows() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ReaderScreen.useBle = false;
        ReaderScreen screen = Robolectric.buildActivity(ReaderScreen.class).setup().get();

        // Back from the Bluetooth settings: the checks run again, and the permissions are missing.
        screen.onActivityResult(197, Activity.RESULT_OK, null);
        // Runs the work the result handler posted, including the dialog's commit, before the
        // assertions look at it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.permissionDialog.isAdded());
        assertTrue(screen.permissionDialog.getView().findViewById(R.id.action2).isShown());
    }
}
