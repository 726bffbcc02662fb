package app.config.binding;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ble.Base64Decoder;
import app.channel.BinaryCodec;

import channels.NewIntentListener;

import com.ralnevio.documentreader.api.DocumentReaderController;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import common.RetrieveDataProperty;

import engine.host.NfcIntentHandler;

import handlers.CameraCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import mdl.DocumentList;
import mdl.SessionInfo;

import model.ByteDeviceResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrieval.RetrievalMode;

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

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PluginContext.INSTANCE.setBinding(binding);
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
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        PluginContext.INSTANCE.setActivityBinding(binding);
        if (binding instanceof NfcIntentHandler) {
            ((NfcIntentHandler) binding).addNewIntentListener(this);
        }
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
                case "startRfidReading" -> {
                    NfcSettings.reply = result;
                    reader.startRfidReading(PluginContext.getActivity(), NfcSettings.scenarioHandler);
                }
                case "readRFID", "engageDeviceNFC", "retrieveDataNFC" -> {
                    NfcSettings.retrieveDataNfcProperty = retrieval(json(args, 0));
                    NfcSettings.command = call.method;
                    NfcSettings.reply = result;
                }
                case "engageDeviceByQr" -> {
                    NfcSettings.reply = result;
                    CameraCallback engagement = new CameraCallback(12);
                    reader.engageDeviceByQr(PluginContext.getActivity(), engagement, engagement);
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
        } catch (JSONException | RuntimeException e) {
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
        Handler main = new Handler(Looper.getMainLooper());
        return new ResultListener(0, event -> {
            main.post(() -> result.success(event.toString()));
            return Unit.INSTANCE;
        }, event -> Unit.INSTANCE);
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
}
