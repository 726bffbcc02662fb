/*
 * Provides the shared base for reader activities that work with an external device over Bluetooth
 * LE. It gates startup on reader readiness, binds a Bluetooth service while resumed and drops it
 * on pause and destroy, and walks the user through enabling Bluetooth, location and runtime
 * permissions. Results from system prompts, including those started by BlePermissionDialog's
 * buttons, return through onRequestPermissionsResult and onActivityResult, and both lead into
 * checkBleAndLocation. Broadcast intents named by getReceiverActions reach handleIntent, which
 * starts BLE reading or hands transceiver data to a background thread. Subclasses supply the BLE
 * callback, the start of reading and whether BLE is used.
 */
package com.ralnevio.documentreader.api;

import callback.BleCallback;
import app.camera.CameraPreviewBase;
import app.camera.LocalizedActivity;
import errors.ErrorInfo;
import events.StartBleReadingEvent;
import app.config.binding.Localizer;
import logging.Logger2;
import app.ui.tasks.DispatchRunnable;
import app.util.CaptureConfig;
import util.PermissionHelper;
import media.video.VideoRecorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.RegulaBleService;
import com.ralnevio.common.http.RequestResponseData;

import java.lang.ref.Reference;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseBleActivity extends LocalizedActivity implements DialogInterface.OnDismissListener {
    public final BleServiceConnection serviceConnection = new BleServiceConnection(this);
    /**
     * Bound to the main looper, so work posted here, such as the BLE check in scheduleBleCheck,
     * runs on the UI thread whichever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoRecorder videoEncoder;

    public CameraPreviewBase cameraFragment;

    public BLEWrapper bleWrapper;

    public long lastBleTime;

    public boolean finishing = false;

    public boolean serviceBound = false;

    public int videoStatus = 0;

    public boolean resultReceived = false;

    public int lastResultCode = -1;

    /**
     * Runs the platform onCreate and then checks readiness. When the reader is not ready it marks
     * the activity as finishing and calls finish, and the rest of the method still runs. The
     * localizer receives whatever the controller's weak reference holds, possibly null, and is
     * left untouched when there is no reference.
     */
    public final void initActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isReaderReady()) {
            DocumentReaderController.getInstance().logger.logError("Don't allow to start activity");
            finishing = true;
            this.finish();
        }

        Reference weakRef = DocumentReaderController.getInstance().activityRef;
        if (weakRef != null) {
            fragment = (Localizer) weakRef.get();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState);
        // Restores the flag written under the same key in onSaveInstanceState; on a first launch
        // the bundle is null and the field keeps false.
        if (savedInstanceState != null) {
            batteryValueRequested = savedInstanceState.getBoolean("isBatteryValueRequested");
        }
    }

    public boolean resumed = false;

    public boolean pendingBleCheck = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectBle();
    }

    /**
     * While the activity is not resumed the check is only marked as pending so that onResume can
     * replay it; otherwise DispatchRunnable kind 18 is posted to the main handler.
     */
    public final void scheduleBleCheck() {
        if (!resumed) {
            pendingBleCheck = true;
            return;
        }
        mainHandler.post(new DispatchRunnable(this, 18));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinds before resumed is cleared, so no service binding remains while the activity is
        // in the background; onResume binds again.
        disconnectBle();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Replays a check that scheduleBleCheck deferred while paused; resumed is already true at
        // this point, so this call posts it.
        if (pendingBleCheck) {
            scheduleBleCheck();
        }
        // Refreshes the dialog's buttons, because Bluetooth, location or permissions may have
        // changed while the activity was away.
        if (permissionDialog != null && permissionDialog.isAdded()) {
            permissionDialog.updateButtonVisibility();
        }

        // The service is first started and then bound with BIND_AUTO_CREATE, with the external
        // device name passed as an extra; disconnectBle undoes the binding on the next pause.
        if (shouldUseBle()) {
            Intent intent = new Intent(this, RegulaBleService.class);
            intent.putExtra("device_name", DocumentReaderController.getInstance().externalDeviceApi.deviceName);
            startService(intent);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Can run more than once, for example from onPause and then onDestroy. It unbinds only while
     * serviceBound is set and removes the callback only when a wrapper exists, and it drops the
     * wrapper reference in every case.
     */
    public void disconnectBle() {
        DocumentReaderController.getInstance().logger.logInfo("completeUsingBleDevice");
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (bleWrapper != null) {
            bleWrapper.removeCallback(getBleCallback());
        }
        bleWrapper = null;
    }

    /**
     * Moves the encoder to state 3 only when it is in state 1; every other state, and a missing
     * encoder, is left alone.
     */
    public final void finishVideoEncode() {
        Logger2.w("Complete video encode with videoStatus: " + videoStatus);
        if (null != videoEncoder) {
            Logger2.w("finish video encode");
            if (videoEncoder.state == 1 && videoEncoder.state != 3) {
                videoEncoder.state = 3;
            }
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        // A finishActivity action first completes video encoding. Any non-empty action then goes
        // to the parent handler before the BLE-specific actions below are matched.
        String intentName = intent.getAction();
        if (intentName != null && !intentName.isEmpty()) {
            if (intentName.equals("finishActivity")) {
                finishVideoEncode();
            }

            super.handleIntent(intent);
        }

        intentName = intent.getAction();
        // These are the two actions added in getReceiverActions; transceiver data is handled on a
        // new thread instead of the thread that delivered the intent.
        if (intentName.equals(StartBleReadingEvent.class.getCanonicalName())) {
            startBleReading();
        } else if (intentName.equals(UniversalDataTransceiver.class.getCanonicalName())) {
            RequestResponseData response = (RequestResponseData) intent.getSerializableExtra("UDT_ExtraParam");
            boolean isSync = intent.getBooleanExtra("UDT_ExtraParam_Sync", false);
            String hash = intent.getStringExtra("UDT_ExtraParam_Hash");
            (new Thread(new ReaderTaskRunnable(this, response, isSync, hash))).start();
        }
    }

    public abstract void startBleReading();

    public abstract BleCallback getBleCallback();

    public abstract boolean shouldUseBle();

    /**
     * Passes when the controller is initialized or a session listener is registered. Otherwise it
     * finishes with result code 4 and error 500 and returns false.
     */
    public boolean isReaderReady() {
        if (!DocumentReaderController.getInstance().isInitialized() && !CaptureConfig.hasSessionListener()) {
            DocumentReaderController.getInstance().logger.logError("Document reader is not ready");
            DocumentReaderController.getInstance().finishWithResult(this, 4, new ErrorInfo(500, "Initialization has not performed yet, or it passed with an error"));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Set getReceiverActions() {
        // Builds a new set from the parent's actions so the two BLE actions can be added without
        // changing the set the parent returned.
        HashSet result = new HashSet(super.getReceiverActions());
        result.add(StartBleReadingEvent.class.getCanonicalName());
        result.add(UniversalDataTransceiver.class.getCanonicalName());
        return result;
    }

    @Override
    public final String getLanguageTag() {
        return DocumentReaderController.getInstance().unusedLabel;
    }

    public boolean batteryValueRequested = false;

    public BlePermissionDialog permissionDialog;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Reached through BlePermissionDialog's forwarded dismissal. It reapplies the same system
        // UI visibility value that the dialog sets on its own view in onResume().
        View decorView = getWindow().getDecorView();
        if (null == decorView) {
            return;
        }
        decorView.setSystemUiVisibility(5894);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 198 is handled. A grant reruns the whole check chain. A denial stores
        // true in the default shared preferences under the first permission's name, and an empty
        // permissions array records nothing.
        if (requestCode == 198) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkBleAndLocation();
            } else if (permissions.length > 0) {
                String denied = permissions[0];
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                prefs.putBoolean(denied, true);
                prefs.apply();
            }
        }
    }

    /**
     * Returns true only when the device has BLE, Bluetooth is on, location is on and no permission
     * request is issued. A device without BLE finishes with error 601 and returns false without
     * scheduling a check. Every other path ends in scheduleBleCheck and false.
     */
    public final boolean checkBlePermissions() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DocumentReaderController.getInstance().finishWithResult(this, 4, new ErrorInfo(601));
            return false;
        }

        if (!PermissionHelper.isBluetoothEnabled(BaseBleActivity.this)) {
            // Below Android S nothing is requested while Bluetooth is off, and the method falls
            // through to the scheduled check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionHelper.requestPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
            }
        } else {
            if (PermissionHelper.isLocationEnabled(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Evaluation stops early, so when the scan request returns true the connect
                    // request is not made in this pass; true comes back only when both calls
                    // return false.
                    if (!(PermissionHelper.requestPermission(BaseBleActivity.this, Manifest.permission.BLUETOOTH_SCAN)
                            || PermissionHelper.requestPermission(BaseBleActivity.this, Manifest.permission.BLUETOOTH_CONNECT))) {
                        return true;
                    }
                } else if (!PermissionHelper.requestPermission(BaseBleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return true;
                }
            }
        }

        scheduleBleCheck();
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 197 and 196 are the request codes that PermissionClickListener uses for the Bluetooth
        // enable prompt and for location settings.
        if (requestCode == 197 || requestCode == 196) {
            if (resultCode == RESULT_OK) {
                checkBleAndLocation();
            } else { // request was declined
                // A hook that subclasses can override; the base class does nothing here.
                onBleEnableCancelled();
            }
        }
    }

    public void onBleEnableCancelled() {
        //do nothing
    }

    /**
     * The buttons are refreshed before the checks run, so the dialog shows current state even when
     * it stays open.
     */
    public void checkBleAndLocation() {
        if (permissionDialog != null && permissionDialog.isAdded()) {
            permissionDialog.updateButtonVisibility();
        }

        // The dialog is dismissed only after every check has passed.
        if (checkBlePermissions() && permissionDialog != null && permissionDialog.isAdded()) {
            permissionDialog.dismissAllowingStateLoss();
        }
    }

    public void notifyIfConnected() {
        BleCallback callback = getBleCallback();
        // bleWrapper must be set before this is called; the callback receives null as its device
        // argument.
        if (bleWrapper.isConnected()) {
            callback.onDeviceConnected(null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isBatteryValueRequested", batteryValueRequested);
    }

    /**
     * Maps a percentage to one of five icons: 80 and above gives level 4, 61 to 79 level 3, 41 to
     * 60 level 2, 21 to 40 level 1, and anything lower, negatives included, level 0. For example,
     * 75 fails the first test and passes level >= 61, which gives ic_battery_3. A null view is
     * ignored.
     */
    public static void setBatteryLevelIcon(final int level, ImageView imageView) {
        if (null == imageView) {
            return;
        }

        int levelIconDrawable;
        if (level >= 80) {
            levelIconDrawable = R.drawable.ic_battery_4;
        } else if (level >= 61) {
            levelIconDrawable = R.drawable.ic_battery_3;
        } else if (level >= 41) {
            levelIconDrawable = R.drawable.ic_battery_2;
        } else if (level >= 21) {
            levelIconDrawable = R.drawable.ic_battery_1;
        } else {
            levelIconDrawable = R.drawable.ic_battery_0;
        }
        imageView.setImageResource(levelIconDrawable);
    }
}
