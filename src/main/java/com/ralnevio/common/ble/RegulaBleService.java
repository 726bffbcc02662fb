/*
 * Android service that owns one BLEWrapper and starts a device scan when a device name arrives by
 * bind or start intent. onCreate builds the wrapper and its manager, onStartCommand rebuilds both
 * and rescans whenever the connection state reads as disconnected, and onDestroy stops scanning,
 * disconnects and sets the wrapper to null.
 */
package com.ralnevio.common.ble;

import logging.Logger2;

import bluetooth.BleBinder;
import bluetooth.ScanCallback;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

public class RegulaBleService extends Service {

    public String deviceName;
    public BLEWrapper bleWrapper;
    public final BleBinder binder = new BleBinder(RegulaBleService.this);

    @Override
    public final IBinder onBind(Intent intent) {
        Logger2.log("ble service binded");
        // A null intent keeps the previously stored device name.
        if (intent != null) {
            deviceName = intent.getStringExtra("device_name");
        }
        startScan();
        return binder;
    }

    @Override
    public final void onCreate() {
        Logger2.log("ble service created");
        super.onCreate();
        bleWrapper = new BLEWrapper(this.getApplicationContext());
        bleWrapper.initializeBleManager();
    }

    @Override
    public final void onDestroy() {
        Logger2.log("ble service destroyed");
        super.onDestroy();
        bleWrapper.stopDeviceScan();
        bleWrapper.disconnect();
        bleWrapper.removeAllCallbacks();
        bleWrapper = null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.log("called start command, flags: " + flags + ", startId: " + startId);
        if (intent != null) {
            deviceName = intent.getStringExtra("device_name");
        }
        // A null state from the manager reads as 0, which equals STATE_DISCONNECTED, so it also
        // triggers the rebuild.
        if (bleWrapper.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
            bleWrapper.stopDeviceScan();
            bleWrapper.disconnect();
            bleWrapper.removeAllCallbacks();
            bleWrapper = new BLEWrapper(this.getApplicationContext());
            bleWrapper.initializeBleManager();
            startScan();
        }
        // Asks the system to recreate the service after it is killed; such a restart may deliver a
        // null intent, which the check above tolerates.
        return START_STICKY;
    }

    // Scans only when a device name was passed in; the scan itself filters by "Regula".
    public final void startScan() {
        if (deviceName != null && !deviceName.isEmpty()) {
            Logger2.log("Start scan device: " + deviceName);
            bleWrapper.startDeviceScan(new ScanCallback(RegulaBleService.this, bleWrapper), "Regula");
        }
    }
}
