package app.connection;

import app.ble.BleDeviceManager;
import app.prinoto.FlashStepTask;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import bleconnection.ConnectionCallbackAdapter;
import bluetooth.BleBinder;

import kotlin.jvm.functions.Function1;

/**
 * The plugin's binding to RegulaBleService: it shares the service's wrapper through
 * BleDeviceManager and waits for the reader to be ready, which cancels the connect timeout.
 */
public final class BleServiceConnection implements ServiceConnection {
    public final Function1 callback;
    public final FlashStepTask timeoutTask;
    public final int mode;

    public BleServiceConnection(Function1 callback, FlashStepTask timeoutTask, int mode) {
        this.callback = callback;
        this.timeoutTask = timeoutTask;
        this.mode = mode;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BleDeviceManager.bleWrapper = ((BleBinder) binder).service.bleWrapper;
        BleDeviceManager.bleWrapper.addCallback(new ConnectionCallbackAdapter(timeoutTask, callback, mode));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BleDeviceManager.bleWrapper = null;
    }
}
