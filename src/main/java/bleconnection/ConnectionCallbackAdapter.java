/*
 * Routes BLE device events to one of two completion paths, chosen by mode at construction. With
 * mode 0, each event is logged through the DocumentReaderController singleton's logger. In that
 * mode, readiness clears the Handler's pending work and then reports true to a
 * ConnectionResultListener. With any other mode, every event except readiness is ignored. In that
 * case, readiness cancels a FlashStepTask, unregisters this adapter from the shared
 * BleDeviceManager wrapper and reports true to a Kotlin function.
 */
package bleconnection;

import callback.BleCallback;

import app.ble.BleDeviceManager;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import app.prinoto.FlashStepTask;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ConnectionResultListener;
import com.ralnevio.documentreader.api.DocumentReaderController;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionCallbackAdapter implements BleCallback {
    /**
     * Every callback reads this. Only 0 is special; every other value takes the default branch.
     */
    public final int mode;
    public final Object target;
    public final Object callback;

    /**
     * The types of target and callback depend on mode. Mode 0 needs a Handler and a ConnectionResultListener; other
     * modes need a FlashStepTask and a Function1. A mismatch throws ClassCastException when
     * onDeviceReady runs.
     */
    public ConnectionCallbackAdapter(Object target, Object callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        switch (this.mode) {
            case 0:
                DocumentReaderController.getInstance().logger.logInfo("onDeviceConnected");
                return;
            default:
                return;
        }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
        switch (this.mode) {
            case 0:
                DocumentReaderController.getInstance().logger.logInfo("onDeviceConnecting");
                return;
            default:
                return;
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        switch (this.mode) {
            case 0:
                DocumentReaderController.getInstance().logger.logInfo("onDeviceDisconnected");
                return;
            default:
                return;
        }
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
        switch (this.mode) {
            case 0:
                DocumentReaderController.getInstance().logger.logInfo("onDeviceDisconnecting");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDeviceReady() {
        switch (this.mode) {
            case 0:
                // Passing null to removeCallbacksAndMessages drops every pending callback and
                // message on that Handler before the listener hears of success.
                DocumentReaderController.getInstance().logger.logInfo("onDeviceReady");
                ((Handler) this.target).removeCallbacksAndMessages(null);
                ((ConnectionResultListener) this.callback).accept(true);
                return;
            default:
                ((FlashStepTask) this.target).cancel();
                BLEWrapper wrapper = BleDeviceManager.bleWrapper;
                // The wrapper is a shared static field. checkNotNull throws NullPointerException
                // when it is unset, so the task is already cancelled but the function is never
                // called.
                Intrinsics.checkNotNull(wrapper);
                // This removal happens before the invoke so the adapter gets no further events. If
                // it stayed registered, a later ready event would cancel the task and call the
                // function again.
                wrapper.removeCallback(this);
                ((Function1) this.callback).invoke(true);
                return;
        }
    }

    @Override
    public void onDeviceSearching() {
        switch (this.mode) {
            case 0:
                DocumentReaderController.getInstance().logger.logInfo("onDeviceSearching");
                return;
            default:
                return;
        }
    }
}
