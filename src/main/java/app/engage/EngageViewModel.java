/*
 * Drives document engagement over BLE or NFC and publishes its progress through LiveData fields.
 * The constructor seeds one of two LiveData values and starts a main-thread timeout unless BLE
 * mode is active. startBleEngagement checks, in order, that the BLE API and hardware are present,
 * that runtime permissions are granted, that the adapter is on and location is enabled, and only
 * then starts retrieval with a ReadingCallback. Each step that needs the user stores a WAITING
 * state and returns; a later call that finds the same WAITING state still unmet posts an error
 * instead of asking again.
 */
package app.engage;

import app.reader.ReaderAdapter;

import util.PermissionHelper;
import androidx.core.app.ActivityCompat;
import app.util.PermissionTracker;

import retrieval.RetrievalMode;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import tasks.FadeRunnable;

import com.ralnevio.documentreader.api.DocumentReaderController;

import errors.ErrorInfo;

import mdl.DocumentList;

import model.ReaderConfig;

import common.RetrieveDataProperty;

public final class EngageViewModel extends ViewModel {
    /**
     * Cleared to null by EngageCallback when a scan completes.
     */
    public ReaderAdapter session;
    /**
     * Document list handed to startRetrievalBle when BLE retrieval begins.
     */
    public DocumentList pendingSession;
    public final DocumentReaderController readerConfig;
    public final RetrieveDataProperty bleDevice;
    public final boolean useBle;
    /**
     * Runs the timeout task on the main looper; onCleared removes every pending callback so it
     * cannot fire after the model is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MutableLiveData state = new MutableLiveData();
    public final MutableLiveData progress = new MutableLiveData();
    public final MutableLiveData result = new MutableLiveData();
    public final MutableLiveData error = new MutableLiveData();
    public final MutableLiveData nfcResult = new MutableLiveData();
    public final MutableLiveData extraData = new MutableLiveData();
    public final MutableLiveData pendingData = new MutableLiveData();
    public final MutableLiveData nfcEnabled = new MutableLiveData();
    public final MutableLiveData resultData = new MutableLiveData();

    public EngageViewModel(DocumentReaderController documentReaderController, RetrieveDataProperty retrieveDataProperty, DocumentList documentList, boolean useBle) {
        this.readerConfig = documentReaderController;
        this.bleDevice = retrieveDataProperty;
        this.pendingSession = documentList;
        this.useBle = useBle;
        // Whether backendProcessing is set decides which of pendingData or resultData is seeded
        // with null.
        if (documentReaderController.processParams.backendProcessing != null) {
            this.pendingData.setValue(null);
        } else {
            this.resultData.setValue(null);
        }
        scheduleTimeout();
    }

    @Override
    public final void onCleared() {
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public final boolean isBleMode() {
        RetrieveDataProperty retrieveDataProperty = this.bleDevice;
        // True only when bleDevice is non-null, its deviceRetrieval is BLE and the useBle flag is
        // set.
        return (retrieveDataProperty != null ? retrieveDataProperty.deviceRetrieval : null) == RetrievalMode.BLE && this.useBle;
    }

    public final void scheduleTimeout() {
        // BLE mode gets no timeout at all.
        if (isBleMode()) {
            return;
        }
        Double d = this.readerConfig.externalDeviceApi.threshold;
        // Threshold is in seconds; null, zero or negative falls back to 30. For example 12.5 posts
        // the task after 12500 ms, and null after 30000 ms.
        double doubleValue = (d == null || d.doubleValue() <= 0.0d) ? 30.0d : d.doubleValue();
        this.mainHandler.postDelayed(new FadeRunnable(this, 14), (long) (doubleValue * 1000.0d));
    }

    public final void startBleEngagement(final Activity activity) {
        if (!ReaderConfig.isRegulaBleAvailable()) {
            postError(new ErrorInfo(600, "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device."));
            return;
        }
        if (!activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            postError(new ErrorInfo(601));
            return;
        }
        // On SDK 31 and up BLUETOOTH_SCAN and then BLUETOOTH_CONNECT are needed, older versions
        // need ACCESS_FINE_LOCATION; only one missing permission is requested per call, always
        // with request code 198.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") != 0) {
                this.state.setValue(EngageState.WAITING_BLE_PERMISSION);
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.BLUETOOTH_SCAN"}, 198);
                return;
            } else if (ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") != 0) {
                this.state.setValue(EngageState.WAITING_BLE_PERMISSION);
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.BLUETOOTH_CONNECT"}, 198);
                return;
            }
        } else if (ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            this.state.setValue(EngageState.WAITING_BLE_PERMISSION);
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 198);
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService("bluetooth");
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        if (adapter != null && adapter.isEnabled()) {
            if (!PermissionHelper.isLocationEnabled(activity)) {
                // Finding WAITING_ENABLE_LOCATION still set means location stayed off after the
                // settings screen, so it fails with error 400; the first time it opens location
                // settings with request code 196.
                if (this.state.getValue() == EngageState.WAITING_ENABLE_LOCATION) {
                    postError(new ErrorInfo(400, "Location is disabled"));
                    return;
                } else {
                    activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 196);
                    this.state.setValue(EngageState.WAITING_ENABLE_LOCATION);
                    return;
                }
            }
            final DocumentList documentList = this.pendingSession;
            // A call while a connection or read is already running posts error 900 instead of
            // starting a second retrieval.
            if (this.state.getValue() == EngageState.READING_BLE || this.state.getValue() == EngageState.CONNECTING_BLE) {
                postError(new ErrorInfo(900, "ServerModeUUID is empty"));
                return;
            } else {
                // State is set before starting so the guard above catches a repeated call;
                // ReadingCallback later moves it to READING_BLE, COMPLETE or ERROR.
                this.state.setValue(EngageState.CONNECTING_BLE);
                this.readerConfig.startRetrievalBle(activity, documentList, this.bleDevice, new ReadingCallback(this));
                return;
            }
        }
        // Reached when the adapter is missing or off. On SDK 31 and up, BLUETOOTH_CONNECT is
        // requested again if it is denied with no rationale to show, or if PermissionTracker
        // reports it was never requested.
        if (Build.VERSION.SDK_INT >= 31 && ((!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.BLUETOOTH_CONNECT") && ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == -1) || !PermissionTracker.wasRequested(activity, "android.permission.BLUETOOTH_CONNECT"))) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.BLUETOOTH_CONNECT"}, 198);
            this.state.setValue(EngageState.WAITING_BLE_PERMISSION);
        } else if (this.state.getValue() == EngageState.WAITING_ENABLE_BLE) {
            postError(new ErrorInfo(400, "Bluetooth is disabled"));
        } else {
            activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 197);
            this.state.setValue(EngageState.WAITING_ENABLE_BLE);
        }
    }

    /**
     * Uses postValue so it works from background callbacks; state is posted before the error, and
     * observers receive both later on the main thread.
     */
    public final void postError(ErrorInfo errorInfo) {
        this.state.postValue(EngageState.ERROR);
        this.error.postValue(errorInfo);
    }
}
