package com.ralnevio.documentreader.api;

import callback.BleCallback;

import app.reader.ReaderAdapter;
import app.ui.tasks.DispatchRunnable;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

/**
 * The BLE callback of a reading screen; kind 0 CaptureActivity3, 1 MdlReadActivity, 2
 * RfidActivity. On the capture screen it follows the UV flash series; on the chip screens it takes
 * a connected reader through battery, MTU and polling, and a card put on the reader starts the
 * read through the reader.
 */
public final class FlashListener implements BleCallback {
    public final BaseBleActivity activity;
    public final int kind;

    public FlashListener(BaseBleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBatteryValueReceived(int batteryValue) {
        if (kind != 0) {
            // notifyIfConnected goes on with the MTU once the battery value was requested.
            activity.batteryValueRequested = true;
            onDeviceConnected(null);
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        if (kind == 0) {
            activity.runOnUiThread(new ReaderTaskRunnable(this, 2));
        } else if (kind == 1) {
            activity.runOnUiThread(((MdlReadActivity) activity)::requestMtu);
        } else {
            activity.runOnUiThread(((RfidActivity) activity)::requestMtu);
        }
    }

    @Override
    public void onMtuChanged(int status) {
        if (kind != 0 && activity.bleWrapper != null) {
            activity.bleWrapper.startPolling();
        }
    }

    @Override
    public void onCardStatusChanged(byte[] result, boolean isCardPresent) {
        if (kind == 0 || !isCardPresent || activity.bleWrapper == null) {
            return;
        }
        // A non-NFC intent makes the screen read through the view model's session.
        ReaderAdapter session = new ReaderAdapter(activity.bleWrapper);
        if (kind == 1) {
            ((MdlReadActivity) activity).viewModel.session = session;
            activity.runOnUiThread(() -> ((MdlReadActivity) activity).onNewIntent(new Intent()));
        } else {
            ((RfidActivity) activity).viewModel.session = session;
            activity.runOnUiThread(() -> ((RfidActivity) activity).onNewIntent(new Intent()));
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        if (kind == 0) {
            activity.runOnUiThread(new DispatchRunnable(this, 19));
        }
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
        if (kind == 1) {
            ((MdlReadActivity) activity).viewModel.session = null;
        } else if (kind == 2) {
            ((RfidActivity) activity).viewModel.session = null;
        }
    }

    @Override
    public void onStartFlashing() {
        if (kind == 0) {
            ((CaptureActivity3) activity).scanState.uvFrameAllowed = true;
        }
    }

    @Override
    public void onStopBeforeFinishFlashing() {
        if (kind == 0) {
            ((CaptureActivity3) activity).scanState.uvFrameAllowed = false;
        }
    }

    @Override
    public void onStopFlashingWithDelay() {
        if (kind == 0) {
            ((CaptureActivity3) activity).flashInProgress = false;
        }
    }
}
