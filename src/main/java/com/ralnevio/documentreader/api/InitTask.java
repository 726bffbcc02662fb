/*
 * Runnable with two modes chosen by kind. Kind 0 initializes the document-reader core. It
 * registers a CoreBridge sender on a new native core and builds a JSON request from paths, process
 * parameters, license, device and telemetry data. It passes that request and a bundled asset to
 * CoreLoader.initialize, then parses the reply into scenarios, license details, core info and a
 * LicenseState. Results reach the main executor as a ProgressTask, or as a CallbackTask when the
 * context is gone or the reply is not JSON. Kind 1 runs an ML callable, building a
 * BarcodeSession's options once and checking cancellation around each step.
 */
package com.ralnevio.documentreader.api;

import common.RetrieveDataProperty;
import core.CoreLoader;
import app.liveness.DbInfo;
import app.liveness.ScanParams;
import detector.BarcodeSession;
import app.error.ErrorCodeException;
import app.reader.ReaderAdapter;
import logging.Logger2;
import mltask.Task;
import model.DeviceResponse;
import taskstate.ConfigStore;
import taskstate.TaskContext;
import tasks.Result;
import tasks.Session;
import androidx.core.content.ContextCompat;
import util.DeviceInfo;
import app.util.JsonUtils;
import util.LicenseReader;
import app.util.ReflectUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.ralnevio.common.ble.Adb;
import com.ralnevio.common.ble.BLEWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitTask implements Runnable {
    /**
     * Selects the branch in run(): 0 for core initialization; any other value takes the ML task
     * path.
     */
    public final int kind;
    /**
     * The next five fields are untyped because each mode stores different objects in them. Kind 0
     * keeps a WeakReference to the Context, a CoreLoader, a DeviceResponse, a CoreBridge and the
     * main executor. Kind 1 keeps the TaskContext, Session, Task, ConfigStore and Callable, in the
     * same field order.
     */
    public final Object contextRef;
    public final Object loader;
    public final Object config;
    public final Object callback;
    public final Object executor;

    /**
     * Builds the ML task mode; the default branch of run() casts each field back to the type
     * stored here.
     */
    public InitTask(Task task, TaskContext context, ConfigStore configStore, Callable callable, Session session) {
        this.kind = 1;
        this.config = task;
        this.contextRef = context;
        this.callback = configStore;
        this.executor = callable;
        this.loader = session;
    }

    /**
     * In kind 0 every result is posted to the executor taken from the context. Kind 1 calls the
     * session target directly on whatever thread runs this task.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    DocumentReaderController.getInstance().logger.logInfo("doInBackground initialization in InitTask");
                    Object[] args = new Object[1];
                    // A CoreBridge around the shared data transceiver is handed to the new native
                    // core through its SetSender(Object) method, which is found and invoked by
                    // reflection.
                    UniversalDataTransceiver transceiver = DocReaderHolder.getUniversalDataTransceiver();
                    Object nativeCore = CoreLoader.createCore();
                    args[0] = new CoreBridge(transceiver, 0);
                    ReflectUtils.invoke(nativeCore, ReflectUtils.findMethod(nativeCore, "SetSender", Object.class), args);
                    // Only a weak reference to the Context is held. If the Context has been
                    // collected, initialization is skipped and CallbackTask kind 0 reports a null
                    // status.
                    Reference reference = (WeakReference) this.contextRef;
                    RetrieveDataProperty coreInfo = null;
                    Context context = null;
                    if (reference != null) {
                        context = (Context) reference.get();
                    }
                    Executor executor = (Executor) this.executor;
                    if (context == null) {
                        executor.execute(new CallbackTask(this, 0));
                    } else {
                        // externalPath becomes storagePath, and internalPath is the default
                        // applicationPath.
                        String storagePath = DocumentReaderController.getInstance().externalPath;
                        String filesDir = DocumentReaderController.getInstance().internalPath;
                        JSONObject engineParams = new JSONObject();
                        JSONObject processParams = new JSONObject();
                        // Process parameters start from the controller's current settings. If they
                        // fail to parse, the empty object is kept and initialization continues.
                        try {
                            processParams = new JSONObject(DocumentReaderController.getInstance().processParams.toJson());
                        } catch (JSONException e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }
                        DeviceResponse response = (DeviceResponse) this.config;
                        JsonUtils.put(processParams, "delayedNNLoad", response.finished);
                        // A non-null tag on the response replaces the internal files path as
                        // applicationPath.
                        String path = response.tag != null ? response.tag : filesDir;
                        JSONObject initParams = new JSONObject();
                        try {
                            initParams.put("applicationPath", path);
                            initParams.put("storagePath", storagePath);
                        } catch (Exception e2) {
                            DocumentReaderController.getInstance().logger.logErrorException(e2);
                        }
                        // initParam and systemInfo are stored as JSON strings, while processParam
                        // and telemetry are stored as nested objects.
                        JsonUtils.put(engineParams, "initParam", initParams.toString());
                        JsonUtils.put(engineParams, "processParam", processParams);
                        JsonUtils.put(engineParams, "blacklist", response.json);
                        String userId = DeviceInfo.getUserId(context);
                        JSONObject systemInfo = new JSONObject();
                        BLEWrapper wrapper = response.wrapper;
                        // With a BLE device, the license is read from the device and its hardware
                        // id is added as torchId; without one, the license bytes come from the
                        // response. A JSONException only logs, so any keys after the failing put
                        // are missing from systemInfo.
                        try {
                            byte[] license;
                            if (wrapper != null) {
                                license = LicenseReader.read(wrapper);
                                systemInfo.put("torchId", Adb.a(wrapper.getHardwareId().longValue()));
                            } else {
                                license = response.data;
                            }
                            if (license != null) {
                                // Flag 2 is Base64.NO_WRAP, which gives a single-line string with
                                // no newline characters.
                                systemInfo.put("license", Base64.encodeToString(license, 2));
                            }
                            if (response.success != null) {
                                systemInfo.put("licenseUpdate", response.success);
                            }
                            systemInfo.put("userId", userId);
                            systemInfo.put("apiVersion", "9.3.12663");
                            systemInfo.put("deviceModel", Build.BRAND + " " + Build.MODEL);
                        } catch (JSONException e3) {
                            Logger2.logException(e3);
                        }
                        // The timeout is held in seconds and sent in milliseconds, so 1.5 becomes
                        // 1500. A null, zero or negative value leaves the key out.
                        if (response.value != null && response.value.doubleValue() > 0.0d) {
                            JsonUtils.put(systemInfo, "licenseUpdateTimeout", (int) (response.value.doubleValue() * 1000.0d));
                        }
                        JsonUtils.put(engineParams, "systemInfo", systemInfo.toString());
                        // Telemetry reports RAM from ActivityManager and the size of the data
                        // partition as block size times block count. For example, 4096-byte blocks
                        // times 1,000,000 blocks gives 4,096,000,000 bytes.
                        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                        Long totalRam = Long.valueOf(memoryInfo.totalMem);
                        Long availableRam = Long.valueOf(memoryInfo.availMem);
                        long totalDiskSpace = stat.getBlockSizeLong() * stat.getBlockCountLong();
                        long availableDiskSpace = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
                        JSONObject telemetry = new JSONObject();
                        JsonUtils.put(telemetry, "os", "Android");
                        JsonUtils.put(telemetry, "osVersion", Integer.valueOf(Build.VERSION.SDK_INT));
                        JsonUtils.put(telemetry, "totalRam", totalRam);
                        JsonUtils.put(telemetry, "availableRam", availableRam);
                        JsonUtils.put(telemetry, "totalDiskSpace", Long.valueOf(totalDiskSpace));
                        JsonUtils.put(telemetry, "availableDiskSpace", Long.valueOf(availableDiskSpace));
                        JsonUtils.put(engineParams, "telemetry", telemetry);
                        String licenseRequest = engineParams.toString();
                        byte[] soAsset = null;
                        // The asset is read with one read() into a buffer sized by available(). A
                        // missing asset or an OutOfMemoryError is logged, and null is passed to
                        // the core instead of stopping the task.
                        try (InputStream inputStream = context.getAssets().open("Regula/resource.dat")) {
                            soAsset = new byte[inputStream.available()];
                            inputStream.read(soAsset);
                        } catch (IOException e4) {
                            DocumentReaderController.getInstance().logger.logInfoException(e4);
                            soAsset = null;
                        } catch (OutOfMemoryError o) {
                            DocumentReaderController.getInstance().logger.logError(o.getMessage());
                            soAsset = null;
                        }
                        // Initialization runs synchronously on this thread. Its reply is a JSON
                        // string whose scenario, license, coreInfo and initialized sections are
                        // read below.
                        String licenseResult = CoreLoader.initialize(context, 12100, soAsset, licenseRequest);
                        DocumentReaderController.getInstance().logger.logInfo("License result: " + licenseResult);
                        JSONObject resultJSON = null;
                        try {
                            resultJSON = new JSONObject(licenseResult);
                        } catch (Exception e5) {
                            DocumentReaderController.getInstance().logger.logErrorException(e5);
                        }
                        // A reply that is not valid JSON ends the task with CallbackTask kind 1,
                        // which, like kind 0, reports a null status.
                        if (resultJSON == null) {
                            executor.execute(new CallbackTask(this, 1));
                            return;
                        }
                        // Each scenario entry is itself a JSON string. Entries that fail to parse
                        // are logged and skipped, so the list can be shorter than the array.
                        ArrayList<ScanParams> params = new ArrayList<>();
                        JSONArray scenariosArray = resultJSON.optJSONArray("scenario");
                        if (scenariosArray != null) {
                            for (int i = 0; i < scenariosArray.length(); i++) {
                                String scenarioStr = scenariosArray.optString(i);
                                ScanParams scanParams = null;
                                try {
                                    // The opt getters do not throw for missing keys: absent values
                                    // become "", 0, NaN or false.
                                    JSONObject json = new JSONObject(scenarioStr);
                                    String description = json.optString("desc");
                                    int multiPageOff = json.optInt("multiPageOff");
                                    String name = json.optString("name");
                                    String caption = json.optString("caption");
                                    int frameOrientation = json.optInt("frameOrientation");
                                    double frameKWHLandscape = json.optDouble("frameKWHLandscape");
                                    double frameKWHPortrait = json.optDouble("frameKWHPortrait");
                                    boolean uvTorch = json.optBoolean("UVTorch");
                                    boolean faceExt = true;
                                    // faceExt is an integer flag: only 1 counts as true, and a
                                    // missing key defaults to 0, which is false.
                                    if (json.optInt("faceExt", 0) != 1) {
                                        faceExt = false;
                                    }
                                    boolean seriesProcessMode = json.optBoolean("seriesProcessMode");
                                    double frameKWHDoublePageSpreadLandscape = json.optDouble("frameKWHDoublePageSpreadLandscape");
                                    double frameKWHDoublePageSpreadPortrait = json.optDouble("frameKWHDoublePageSpreadPortrait");
                                    boolean manualCrop = json.optBoolean("manualCrop");
                                    String comment = json.optString("resolution");
                                    ScanParams scanParams2 = new ScanParams(name, caption, description, multiPageOff, frameKWHLandscape, frameKWHPortrait, frameKWHDoublePageSpreadPortrait, frameKWHDoublePageSpreadLandscape, frameOrientation, uvTorch, faceExt, seriesProcessMode, manualCrop, comment);
                                    scanParams = scanParams2;
                                } catch (Exception e) {
                                    DocumentReaderController.getInstance().logger.logErrorException(e);
                                }
                                if (scanParams != null) {
                                    params.add(scanParams);
                                }
                            }
                        }
                        // Parsed scenarios are appended to the shared holder state with addAll
                        // rather than replacing what it already holds.
                        DocReaderHolder.state.scanParams.addAll(params);
                        DocumentReaderController.getInstance().logger.logInfo("API version: 9.3.12663");
                        // The state starts at its defaults and is filled only from the initialized
                        // and license sections, after the frame processor and coreInfo are
                        // updated.
                        LicenseState state = new LicenseState();
                        ReaderAdapter frameProcessor = DocReaderHolder.getFrameProcessor();
                        // Without a license object, licenseInfo is null and the first access in
                        // the try block throws. The catch only logs, leaving expiry, country
                        // filter and RFID availability unchanged.
                        JSONObject licenseInfo = resultJSON.optJSONObject("license");
                        try {
                            // expiryDate is given in seconds since the epoch and is multiplied by
                            // 1000 because Date expects milliseconds.
                            frameProcessor.expiryDate = licenseInfo.has("expiryDate")
                                    ? new Date(licenseInfo.getLong("expiryDate") * 1000L)
                                    : null;
                            String countryFilter = licenseInfo.optString("countryFilter");
                            // A filter such as "USA, DEU" becomes the list [USA, DEU]. An empty or
                            // missing filter leaves the existing list untouched.
                            if (!countryFilter.isEmpty()) {
                                frameProcessor.countryFilter = new ArrayList<>();
                                for (String country : countryFilter.split(",")) {
                                    ((ArrayList) frameProcessor.countryFilter).add(country.trim());
                                }
                            }
                            JSONObject info = licenseInfo.optJSONObject("info");
                            if (info != null) {
                                // rfidAvailable changes only when the license contains an info
                                // object.
                                frameProcessor.rfidAvailable = info.optBoolean("rfid");
                            }
                        } catch (Exception e) {
                            DocumentReaderController.getInstance().logger.logErrorException(e);
                        }
                        DocumentReaderController controller = DocumentReaderController.getInstance();
                        JSONObject coreInfoJSON = resultJSON.optJSONObject("coreInfo");
                        // Without coreInfo in the reply, the controller's coreInfo is set to null.
                        if (coreInfoJSON != null) {
                            String coreMode = coreInfoJSON.optString("CoreMode");
                            String versionName = coreInfoJSON.optString("CoreVersion");
                            DbInfo bibliography = DbInfo.fromJsonString(coreInfoJSON.optString("DocList"));
                            coreInfo = new RetrieveDataProperty(versionName, coreMode, bibliography, 9);
                        }
                        controller.coreInfo = coreInfo;
                        JSONObject initializedJSON = resultJSON.optJSONObject("initialized");
                        if (initializedJSON != null) {
                            // rfidInitialized falls back to false when the initialized section or
                            // its rfid key is missing.
                            state.rfidInitialized = initializedJSON.optBoolean("rfid", false);
                        }
                        // Missing license keys keep LicenseState's defaults: message "Not
                        // checked", showLogo and status false, errorCode -1.
                        JSONObject licenseJSON = resultJSON.optJSONObject("license");
                        if (licenseJSON != null) {
                            state.message = licenseJSON.optString("message", "Not checked");
                            state.showLogo = licenseJSON.optBoolean("showLogo", false);
                            state.status = licenseJSON.optBoolean("status", false);
                            state.errorCode = licenseJSON.optInt("errorCode", -1);
                        }
                        // A successful reply ends with ProgressTask kind 14, which carries the
                        // filled LicenseState to the main executor.
                        executor.execute(new ProgressTask(this, state, 14));
                    }
                    return;
                }
            default:
                {
                    Task task = (Task) this.config;
                    TaskContext taskContext = (TaskContext) this.contextRef;
                    ConfigStore configStore = (ConfigStore) this.callback;
                    Callable callable = (Callable) this.executor;
                    Session session = (Session) this.loader;
                    // Cancellation is checked before any work, after setup, after the callable and
                    // on failure. Whenever the token is cancelled, the ConfigStore is notified
                    // instead of the session target.
                    if (((Result) taskContext.token).isCancelled()) {
                        configStore.notifyCancelled();
                    } else {
                        try {
                            Object result;
                            try {
                                // Options are built only while loaded is false, and the build runs
                                // under the session's monitor. The cast requires every task that
                                // reaches this point to be a BarcodeSession.
                                if (!task.loaded.get()) {
                                    BarcodeSession barcodeSession = (BarcodeSession) task;
                                    synchronized (barcodeSession) {
                                        barcodeSession.options = barcodeSession.optionsBuilder.build();
                                    }
                                    task.loaded.set(true);
                                }
                                if (((Result) taskContext.token).isCancelled()) {
                                    configStore.notifyCancelled();
                                    return;
                                }
                                result = callable.call();
                            } catch (RuntimeException e) {
                                throw new ErrorCodeException("Internal error has occurred when executing ML Kit tasks", e);
                            }
                            if (((Result) taskContext.token).isCancelled()) {
                                configStore.notifyCancelled();
                            } else {
                                session.target.onSuccess(result);
                            }
                        } catch (Exception e) {
                            if (((Result) taskContext.token).isCancelled()) {
                                configStore.notifyCancelled();
                            } else {
                                session.target.onFailure(e);
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Builds the initialization mode. Results are delivered through the context's main executor.
     * NFC availability is written to shared state when the task is constructed, not when it runs.
     */
    public InitTask(Context context, CoreLoader loader, DeviceResponse config, CoreBridge callback) {
        this.kind = 0;
        this.contextRef = new WeakReference<>(context);
        this.loader = loader;
        this.config = config;
        this.callback = callback;
        this.executor = ContextCompat.getMainExecutor(context);
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
        DocReaderHolder.state.nfcAvailable = defaultAdapter != null;
    }
}
