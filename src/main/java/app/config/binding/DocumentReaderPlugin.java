package app.config.binding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.ble.Base64Decoder;
import app.ble.BleDeviceManager;
import app.ble.JsonUtilsKt;
import app.channel.BinaryCodec;
import app.datagroup.DataGroupFlagsSubset;
import app.datagroup.DefaultDataGroupFlags;
import app.datagroup.ExtendedDataGroupFlags;
import app.datagroup.PartialDataGroupFlags;
import app.scenario.HologramAnimator;
import app.util.RequestGuard;

import callbacks.ResultCallback;

import channels.NewIntentListener;

import com.ralnevio.documentreader.api.CertificateRequestHandler;
import com.ralnevio.documentreader.api.DatabaseTask;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.ErrorAwareCallback;
import com.ralnevio.documentreader.api.RecognitionTask;
import com.ralnevio.documentreader.api.ScanCallback;
import com.ralnevio.documentreader.api.TccRequest;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import common.RetrieveDataProperty;

import config.ConfigStore;
import config.RecognizeParams;

import download.ParseResultDispatcher;
import download.Point2;

import engine.host.NfcIntentHandler;

import errors.ErrorInfo;

import handlers.CameraCallback;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import kotlin.Unit;

import mdl.DocumentList;
import mdl.SessionInfo;

import model.ByteDeviceResponse;
import model.ReadRequest;
import model.ReaderConfig;
import model.RfidOptions;
import model.ScenarioParams;
import model.ThemeConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrieval.RetrievalMode;

import scanning.ScanRequest;

/**
 * The SDK's Flutter plugin: fills PluginContext, gives each event that the SDK sends its own
 * event channel, and routes the method channel's calls (arguments: a list) to the SDK.
 */
public final class DocumentReaderPlugin implements FlutterPlugin, ActivityAware, BinaryCodec.MethodCallHandler,
        NewIntentListener {
    public static final String CHANNEL = "document_reader";
    public static final String[] EVENTS = {"rfidOnChipDetectedEvent", "rfidOnRetryReadChipEvent",
            "database_progress", "pa_certificate_completion", "ta_certificate_completion",
            "ta_signature_completion", "video_encoder_completion", "rfid_progress"};
    /** The customisation object's groups, each applied by the SettingBinder kind of its index. */
    public static final String[] CUSTOMIZATION = {"colors", "delays", "matrices", "fonts", "images"};

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PluginContext.INSTANCE.setBinding(binding);
        DocumentReaderController.getInstance().pluginContext = new WeakReference<>(PluginContext.INSTANCE);
        new BinaryCodec(binding.getBinaryMessenger(), CHANNEL).setMethodCallHandler(this);
        for (String event : EVENTS) {
            new EventChannel(binding.getBinaryMessenger(), event).setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object arguments, EventChannel.EventSink events) {
                    PluginContext.INSTANCE.getEventSinks().put(event, events);
                }

                @Override
                public void onCancel(Object arguments) {
                    PluginContext.INSTANCE.getEventSinks().remove(event);
                }
            });
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        PluginContext.INSTANCE.getEventSinks().clear();
        DocumentReaderController.getInstance().pluginContext = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        PluginContext.INSTANCE.setActivityBinding(binding);
        if (binding instanceof NfcIntentHandler) {
            ((NfcIntentHandler) binding).addNewIntentListener(this);
        }
        binding.addRequestPermissionsResultListener((code, permissions, grants) ->
                resumeConnect(code, grants.length > 0 && Arrays.stream(grants).allMatch(grant -> grant == 0)));
        binding.addActivityResultListener((code, resultCode, data) -> resumeConnect(code, resultCode == Activity.RESULT_OK));
    }

    /** A tapped chip runs the armed command in NfcIntentHandler.handleIntent. */
    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onMethodCall(MethodCall call, BinaryCodec.Result result) {
        List<?> args = call.arguments instanceof List ? (List<?>) call.arguments : List.of();
        PluginContext.INSTANCE.setArgs(args);
        DocumentReaderController reader = DocumentReaderController.getInstance();
        try {
            switch (call.method) {
                case "initialize" -> reader.initialize(PluginContext.getContext(), initConfig(json(args, 0)),
                        reader.processParams, completion(result));
                case "isInitialized" -> result.success(reader.isInitialized());
                case "setCustomization" -> {
                    customize(reader.settings, json(args, 0));
                    result.success(null);
                }
                case "connect" -> connect((String) args.get(0), result);
                case "startFlashing" -> reply(result, BleDeviceManager::startFlashing);
                case "startFlashingFullIR" -> reply(result, BleDeviceManager::startFlashingFullIR);
                case "turnOffAll" -> reply(result, BleDeviceManager::turnOffAll);
                case "startBackendSession" -> startBackendSession(reader, result, null);
                case "checkStartBackendProcessing" -> startBackendSession(reader, result, args.size() > 0 && Boolean.TRUE.equals(args.get(0)));
                case "finalizePackage" -> reader.engine.executor.execute(new RecognitionTask(reader.engine, null, completion(result), 3));
                case "setTCCParams" -> reader.engine.executor.execute(new RecognitionTask(reader.engine,
                        new TccRequest(reader.engine, json(args, 0)), completion(result), 5));
                case "addPKDCertificates" -> {
                    reader.addPKDCertificates(certificates(args));
                    result.success(null);
                }
                case "clearPKDCertificates" -> reply(result, reader::clearPKDCertificates);
                case "deinitializeReader" -> reader.deinitializeReader(() -> reply(result, (Object) null));
                case "setupLogHandler" -> setupLogHandler(reader, json(args, 0), result);
                case "recognize" -> reader.recognize(recognizeParams(json(args, 0)),
                        outcome(result, action -> action != 1 && action != 7));
                case "startNewSession" -> {
                    reader.startNewSession(null);
                    // The session's command runs on the core's queue: the reply follows it there.
                    reader.engine.executor.execute(() -> reply(result, (Object) null));
                }
                case "startNewPage" -> {
                    reader.startNewPage();
                    result.success(null);
                }
                case "finishActivity" -> reply(result, () -> reader.finishActivity(PluginContext.getContext()));
                case "prepareDatabase" -> prepareDatabase(reader, String.valueOf(args.get(0)), result);
                case "startCameraProcessing" -> reader.startCameraProcessing(PluginContext.getActivity(),
                        scanRequest(reader, json(args, 0)), false,
                        outcome(result, action -> action == 0 || action == 3 || action == 4 || action == 6),
                        json(args, 0).optBoolean("useNewCamera"));
                case "startRfidReading" -> {
                    assign(json(args, 0).optJSONObject("functionality"), reader.externalDeviceApi);
                    rfidOptions(reader.extraParams, json(args, 0));
                    NfcSettings.reply = result;
                    reader.startRfidReading(PluginContext.getActivity(), NfcSettings.injectorProvider.get());
                }
                case "readRFID", "engageDeviceNFC", "retrieveDataNFC" -> {
                    if (call.method.equals("readRFID")) {
                        rfidOptions(reader.extraParams, json(args, 0));
                    }
                    NfcSettings.retrieveDataNfcProperty = retrieval(json(args, 0));
                    NfcSettings.command = call.method;
                    NfcSettings.reply = result;
                }
                case "providePACertificates" -> answer(NfcSettings.paCertificateHandler, certificates(args).toArray(), result);
                case "provideTACertificates" -> answer(NfcSettings.taCertificateHandler, certificates(args).toArray(), result);
                case "provideTASignature" -> answer(NfcSettings.taSignatureHandler,
                        new Object[] {Base64Decoder.decode(String.valueOf(args.get(0)))}, result);
                case "engageDeviceByQr" -> {
                    NfcSettings.reply = result;
                    CameraCallback engagement = new CameraCallback(12);
                    reader.engageDeviceByQr(PluginContext.getActivity(), engagement, engagement);
                }
                case "engageDeviceByQrText" -> {
                    // A QR code's text that Dart already has: the engagement with its data (RecognitionTask 10),
                    // behind the initialisation check that the SDK's other engagements pass.
                    String text = String.valueOf(args.get(0));
                    NfcSettings.reply = result;
                    CameraCallback engagement = new CameraCallback(12);
                    if (RequestGuard.checkInitAndInput(engagement, true, null)) {
                        reader.engine.executor.execute(new RecognitionTask(reader, text, engagement, 10));
                    }
                }
                case "startRetrievalData" -> {
                    // Without a device engagement, the screen engages the holder's device first.
                    NfcSettings.reply = result;
                    if (args.size() > 1) {
                        reader.startRetrievalData(NfcSettings.INSTANCE, PluginContext.getActivity(),
                                retrieval(json(args, 0)), engagement(json(args, 1)));
                    } else {
                        reader.startMdlActivity(NfcSettings.INSTANCE, PluginContext.getActivity(), retrieval(json(args, 0)), null);
                    }
                }
                default -> result.notImplemented();
            }
        } catch (JSONException | IllegalAccessException | RuntimeException e) {
            result.error(e.getClass().getSimpleName(), e.getMessage(), null);
        }
    }

    /** Argument i as a JSON object: a map from Dart's codec, or JSON text. */
    static JSONObject json(List<?> args, int i) throws JSONException {
        Object arg = args.size() > i ? args.get(i) : null;
        return arg instanceof Map ? new JSONObject((Map<?, ?>) arg) : new JSONObject(arg == null ? "{}" : arg.toString());
    }

    /** A job's listener that replies its outcome (EventFactory's JSON) to Dart on the main thread. */
    static ResultListener completion(BinaryCodec.Result result) {
        return new ResultListener(0, event -> reply(result, event.toString()), event -> Unit.INSTANCE);
    }

    /**
     * initialize's config: the licence in Base64 ("license"), and optionally a database in Base64
     * ("customDb"), "delayedNNLoad", "licenseUpdate" and "blackList", as InitTask reads them.
     */
    static ByteDeviceResponse initConfig(JSONObject config) {
        String license = config.optString("license");
        String database = config.optString("customDb");
        ByteDeviceResponse response = new ByteDeviceResponse(license.isEmpty() ? null : Base64Decoder.decode(license),
                database.isEmpty() ? null : Base64Decoder.decode(database));
        response.finished = config.optBoolean("delayedNNLoad");
        if (config.has("licenseUpdate")) {
            response.success = config.optBoolean("licenseUpdate");
        }
        response.json = config.optJSONObject("blackList");
        return response;
    }

    /** Applies a customisation object into the theme settings; unknown groups and keys are ignored. */
    @SuppressWarnings("unchecked")
    static void customize(ThemeConfig settings, JSONObject customization) {
        ConfigStore store = new ConfigStore(settings);
        for (int kind = 0; kind < CUSTOMIZATION.length; kind++) {
            JSONObject group = customization.optJSONObject(CUSTOMIZATION[kind]);
            if (group != null) {
                JsonUtilsKt.forEachKey(group, new SettingBinder(store, kind));
            }
        }
    }

    /** Replies the value to Dart on the main thread. */
    static Unit reply(BinaryCodec.Result result, Object value) {
        new Handler(Looper.getMainLooper()).post(() -> result.success(value));
        return Unit.INSTANCE;
    }

    /** Runs a command that answers nothing, then replies null. */
    static void reply(BinaryCodec.Result result, Runnable command) {
        command.run();
        result.success(null);
    }

    /**
     * BleDeviceManager.connect, replying {"success": connected}; without the BTDevice module the
     * error that the SDK gives for its absence, as its other BLE jobs check.
     */
    static void connect(String deviceName, BinaryCodec.Result result) {
        if (!ReaderConfig.isRegulaBleAvailable()) {
            result.success(EventFactory.toJson(false, new ErrorInfo(600, "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.")).toString());
        } else {
            BleDeviceManager.connect(deviceName, connected -> reply(result, EventFactory.toJson((Boolean) connected, null).toString()));
        }
    }

    /**
     * startBackendSession, or checkStartBackendProcessing with its flag (which runs on at once
     * without backend processing), behind RequestGuard's initialisation check as the scanner screen
     * calls them; replies {"action", "results": the transaction info, "error"}.
     */
    static void startBackendSession(DocumentReaderController reader, BinaryCodec.Result result, Boolean restart) {
        ResultCallback done = (action, results, error) ->
                reply(result, EventFactory.createResultEvent(action, reader.results.cache, error).toString());
        if (!RequestGuard.checkInitAndInput(done, true, null)) {
            return;
        }
        if (restart != null) {
            reader.checkStartBackendProcessing(() -> done.onCompleted(0, null, null), done, restart);
        } else {
            reader.backendCallback = new ErrorAwareCallback(reader, done, () -> done.onCompleted(0, null, null));
            reader.startBackendSession(reader.backendCallback);
        }
    }

    /** Certificates as [{"binaryData": Base64, "privateKey": Base64}, ...]. */
    static ArrayList<PKDCertificate> certificates(List<?> args) throws JSONException {
        JSONArray list = args.get(0) instanceof List ? new JSONArray((List<?>) args.get(0)) : new JSONArray(args.get(0).toString());
        ArrayList<PKDCertificate> certificates = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            certificates.add(new PKDCertificate(Base64Decoder.decode(item.optString("binaryData")),
                    item.has("privateKey") ? Base64Decoder.decode(item.optString("privateKey")) : null));
        }
        return certificates;
    }

    /** Logging to a file: {"debugSaveLogs", "includeTimestamp"}; replies the log file's path. */
    static void setupLogHandler(DocumentReaderController reader, JSONObject config, BinaryCodec.Result result) {
        reader.initApplicationPath(PluginContext.getContext());
        reader.processParams.debugSaveLogs = config.optBoolean("debugSaveLogs");
        reader.setupLogHandler(config.optBoolean("includeTimestamp"));
        result.success(reader.logFile == null ? null : reader.logFile.getPath());
    }

    /**
     * recognize's params: "scenario"; one image ("bitmap") or several ("bitmaps") in Base64, decoded
     * as SettingBinder decodes images; for online processing "processingConfig": {"url", "scenario"}.
     */
    static RecognizeParams recognizeParams(JSONObject json) throws JSONException {
        RecognizeParams params = new RecognizeParams();
        params.scenario = json.optString("scenario");
        params.bitmap = json.has("bitmap") ? bitmap(json.getString("bitmap")) : null;
        JSONArray images = json.optJSONArray("bitmaps");
        params.bitmaps = images == null ? null : new Bitmap[images.length()];
        for (int i = 0; images != null && i < images.length(); i++) {
            params.bitmaps[i] = bitmap(images.getString(i));
        }
        JSONObject online = json.optJSONObject("processingConfig");
        if (online != null) {
            params.processingConfig = new ReadRequest();
            params.processingConfig.label = online.getString("url");
            params.processingConfig.state = new ScenarioParams();
            params.processingConfig.state.scenario = online.optString("scenario", params.scenario);
        }
        return params;
    }

    private static Bitmap bitmap(String base64) {
        byte[] bytes = Base64Decoder.decode(base64);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A job's outcome: the first action that the test takes as final is replied once, with the
     * results' JSON and the error as RfidPropertyKey builds them, on the main thread.
     */
    static ResultCallback outcome(BinaryCodec.Result result, IntPredicate last) {
        boolean[] replied = {false};
        return (action, results, error) -> {
            if (!replied[0] && last.test(action)) {
                replied[0] = true;
                reply(result, RfidPropertyKey.toJson(action, results, error).toString());
            }
        };
    }

    /**
     * Downloads the database of that id (DatabaseTask's download mode) into the reader's folder:
     * progress goes as database_progress events, the outcome ({"success", "error"}) is the reply.
     */
    static void prepareDatabase(DocumentReaderController reader, String databaseId, BinaryCodec.Result result) {
        reader.initApplicationPath(PluginContext.getContext());
        reader.workExecutor.execute(new DatabaseTask(new ParseResultDispatcher(reader, reader.internalPath, false),
                PluginContext.getContext(), databaseId, new ScanCallback() {
                    @Override
                    public void onCornerMoved(Point2 progress) {
                    }

                    @Override
                    public void onResult(boolean success, String message, ErrorInfo error) {
                        result.success(EventFactory.toJson(success, error).toString());
                    }
                }, 7));
    }

    /**
     * startCameraProcessing's scan request: {"scenario", "cameraId" (-1 or none: the default camera)};
     * the settings it carries are set first, each object's keys naming the fields they set: the
     * process params ("processParams"), the functionality ("functionality") and the theme
     * ("customization").
     */
    static ScanRequest scanRequest(DocumentReaderController reader, JSONObject config) {
        assign(config.optJSONObject("processParams"), reader.processParams);
        assign(config.optJSONObject("functionality"), reader.externalDeviceApi);
        assign(config.optJSONObject("customization"), reader.settings);
        return new ScanRequest(config.optString("scenario"), config.optInt("cameraId", -1), null, null, null);
    }

    /**
     * Sets the target's field of each key to its value (a number also tried as float and double, as
     * the field may take it); keys naming no field, and values the field can't take, are ignored.
     */
    static void assign(JSONObject values, Object target) {
        if (values != null) {
            JsonUtilsKt.forEachKey(values, (key, value) -> {
                if (value instanceof Number) {
                    JsonUtilsKt.setPrivateField(((Number) value).floatValue(), target, key);
                    JsonUtilsKt.setPrivateField(((Number) value).doubleValue(), target, key);
                }
                if (value instanceof Serializable) {
                    JsonUtilsKt.setPrivateField((Serializable) value, target, key);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /** An mDL retrieval request: {"deviceRetrieval": 1 NFC or 2 BLE}. */
    static RetrieveDataProperty retrieval(JSONObject request) {
        RetrieveDataProperty property = new RetrieveDataProperty(0);
        property.deviceRetrieval = request.optInt("deviceRetrieval", 1) == 2 ? RetrievalMode.BLE : RetrievalMode.NFC;
        return property;
    }

    /** A device engagement as the engagement replies give it: {"deviceRetrievalMethods": [{"type", "serverModeUUID"}]}. */
    static DocumentList engagement(JSONObject engagement) {
        DocumentList documents = new DocumentList();
        documents.sessions = new ArrayList<>();
        JSONArray methods = engagement.optJSONArray("deviceRetrievalMethods");
        for (int i = 0; methods != null && i < methods.length(); i++) {
            SessionInfo method = new SessionInfo();
            method.type = methods.optJSONObject(i).optInt("type");
            method.serverModeUuid = methods.optJSONObject(i).optString("serverModeUUID", null);
            documents.sessions.add(method);
        }
        return documents;
    }

    /**
     * The answer to a prerequisite that BleDeviceManager.connect asked for (196-198): the stored
     * connect runs again once it is granted, and replies false (not connected) when it is refused.
     */
    static boolean resumeConnect(int requestCode, boolean granted) {
        if (requestCode < 196 || requestCode > 198 || BleDeviceManager.connectCallback == null) {
            return false;
        }
        if (granted) {
            BleDeviceManager.connect(BleDeviceManager.deviceName, BleDeviceManager.connectCallback);
        } else {
            BleDeviceManager.connectCallback.invoke(false);
        }
        return true;
    }

    /**
     * A read's certificate hooks: its PA and TA certificate and TA signature requests (core command
     * 102) go to Dart as the events that Dart listens to; the others are answered at once, empty.
     */
    public static HologramAnimator certificateRequests() {
        HologramAnimator hooks = new HologramAnimator();
        Map<String, EventChannel.EventSink> sinks = PluginContext.INSTANCE.getEventSinks();
        hooks.paCertificateCallback = sinks.get("pa_certificate_completion");
        hooks.taCertificateCallback = sinks.get("ta_certificate_completion");
        hooks.taSignatureCallback = sinks.get("ta_signature_completion");
        return hooks;
    }

    /**
     * startRfidReading's and readRFID's optional RFID options, under the keys of the core's
     * RFIDTEST_OPTIONS (as RfidOptions.toJson writes them, e.g. "PassiveAuth", "PKD_UseExternalCSCA"):
     * each sets the option of its name, case and underscores aside (so a field's own name works too,
     * as "authorizedPinManagement" must for the core's "Authorized_PIN_Managment"); the data groups ("ePassport",
     * "eDTC_PC", "eID", "eDL": {"DG1": true, ...}) are read by their own classes. They stay set for
     * later reads.
     */
    static void rfidOptions(RfidOptions options, JSONObject config) throws JSONException, IllegalAccessException {
        for (Field field : RfidOptions.class.getFields()) {
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.replace("_", "").equalsIgnoreCase(field.getName())) {
                    field.set(options, switch (field.getName()) {
                        case "ePassport" -> PartialDataGroupFlags.parseOrDefault(config.getString(key));
                        case "eDtcPc" -> DataGroupFlagsSubset.fromJson(new JSONObject(config.getString(key)));
                        case "eId" -> ExtendedDataGroupFlags.parseExtended(new JSONObject(config.getString(key)));
                        case "eDl" -> DefaultDataGroupFlags.parseOrDefault(config.getString(key));
                        default -> config.get(key);
                    });
                }
            }
        }
    }

    /** Dart's answer goes to the request that waits for it, if any; replies null. */
    static void answer(CertificateRequestHandler request, Object[] answers, BinaryCodec.Result result) {
        if (request != null) {
            request.respond(answers);
        }
        result.success(null);
    }
}
