/*
 * Connects an activity to the BLE service it has bound. When the service connects, it marks the
 * owner as bound and stores the service's BLE wrapper on the owner. It then registers the owner's
 * callback on that wrapper, starts a scan only if no device is connected yet, and finally calls
 * notifyIfConnected. When the service disconnects, it clears the bound flag and calls the owner's
 * disconnectBle.
 */
package com.ralnevio.documentreader.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import bluetooth.BleBinder;
import callback.BleCallback;
import com.ralnevio.common.ble.RegulaBleService;

public final class BleServiceConnection implements ServiceConnection {
    public final BaseBleActivity owner;

    public BleServiceConnection(BaseBleActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        BaseBleActivity activity = this.owner;
        activity.serviceBound = true;
        // The cast expects the binder to be a BleBinder; any other binder type throws
        // ClassCastException here.
        RegulaBleService service = ((BleBinder) binder).service;
        BleCallback bleCallback = activity.getBleCallback();
        (activity.bleWrapper = service.bleWrapper).addCallback(bleCallback);
        if (!activity.bleWrapper.isConnected()) {
            service.startScan();
        }
        activity.notifyIfConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        BaseBleActivity activity = this.owner;
        activity.serviceBound = false;
        activity.disconnectBle();
    }
}
