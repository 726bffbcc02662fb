/*
 * Drives a Bluetooth LE device through a shared static BLEWrapper: the three request methods
 * forward to it and do nothing while it is null. connect first refuses when the wrapper reports a
 * live connection. It then checks a fixed chain of prerequisites (runtime permissions, Bluetooth
 * on, location on) and stops at the first unmet one by opening a permission dialog or settings
 * screen. Only when all are met does it arm a seven-second timer around a FlashStepTask, start and
 * bind RegulaBleService, and pass the callback to the service connection.
 */
package app.ble;

import app.config.binding.PluginContext;
import app.connection.BleServiceConnection;
import app.prinoto.FlashStepTask;
import app.util.PermissionUtils;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.RegulaBleService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import util.PermissionHelper;

public abstract class BleDeviceManager {
    public static BLEWrapper bleWrapper;
    public static Function1 connectCallback;
    public static String deviceName;

    public static final void startFlashing() {
        BLEWrapper bleWrapper = BleDeviceManager.bleWrapper;
        if (bleWrapper != null) {
            bleWrapper.requestFlashing();
        }
    }

    public static final void startFlashingFullIR() {
        BLEWrapper bleWrapper = BleDeviceManager.bleWrapper;
        if (bleWrapper != null) {
            bleWrapper.requestFlashingFullIR();
        }
    }

    public static final void turnOffAll() {
        BLEWrapper bleWrapper = BleDeviceManager.bleWrapper;
        if (bleWrapper != null) {
            bleWrapper.requestTurnOffAll();
        }
    }

    /**
     * The callback gets false only when a wrapper exists and is connected; a null wrapper counts
     * as not connected and the attempt goes on.
     */
    public static final void connect(final String deviceName, final Function1 connectCallback) {

        final BLEWrapper bleWrapper = BleDeviceManager.bleWrapper;
        if (bleWrapper != null) {
            if (bleWrapper.isConnected()) {
                Log.e("REGULA", "Bluetooth device already connected, returning false");
                connectCallback.invoke(false);
                return;
            }
        }
        final Activity activity2 = PluginContext.getActivity();
        final ArrayList<String> list = new ArrayList<String>();
        // API 31 and later use the split Bluetooth permissions, while earlier levels need fine
        // location instead. For example, on API 31 with scan granted and connect denied, the list
        // holds only BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT >= 31) {
            CollectionsKt.addAll(list, missingPermissions("android.permission.BLUETOOTH_SCAN"));
            CollectionsKt.addAll(list, missingPermissions("android.permission.BLUETOOTH_CONNECT"));
        } else {
            CollectionsKt.addAll(list, missingPermissions("android.permission.ACCESS_FINE_LOCATION"));
        }
        final String[] array = list.isEmpty() ? null : list.toArray(new String[0]);
        if (array != null) {
            // Request codes 198, 197 and 196 tell the three prerequisite steps apart in the
            // activity's results.
            ActivityCompat.requestPermissions(activity2, array, 198);
        }
        else if (!PermissionHelper.isBluetoothEnabled(activity2)) {
            activity2.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 197);
        }
        else if (!PermissionHelper.isLocationEnabled(activity2)) {
            activity2.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 196);
        }
        else {
            final FlashStepTask timerTask = new FlashStepTask(connectCallback, 3);
            final Timer timer = new Timer();
            timer.schedule(timerTask, 7000L);
            // Runs the task if it is still pending, then ends the timer thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timerTask.cancel()) {
                        timerTask.run();
                    }
                    timer.cancel();
                }
            }, 7000L);
            final Intent intent = new Intent(PluginContext.getContext(), RegulaBleService.class);
            intent.putExtra("device_name", deviceName);
            // Started before binding so the service outlives this binding.
            PluginContext.getContext().startService(intent);
            PluginContext.getContext().bindService(intent, new BleServiceConnection(connectCallback, timerTask, 1), Context.BIND_AUTO_CREATE);
            return;
        }
        // Only the permission, Bluetooth and location branches reach this point. Their callback is
        // not invoked here; the name and callback are kept in the static fields instead.
        BleDeviceManager.deviceName = deviceName;
        BleDeviceManager.connectCallback = connectCallback;
    }

    /**
     * Returns a one-element array when the check gives anything other than 0, and an empty array
     * otherwise, so callers can append the result either way.
     */
    public static final String[] missingPermissions(final String s) {
        if (PermissionUtils.checkPermission(PluginContext.getContext(), s) != 0) {
            return new String[] { s };
        }
        return new String[0];
    }


}
