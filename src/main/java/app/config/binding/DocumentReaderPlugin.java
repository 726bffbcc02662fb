package app.config.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.ble.Base64Decoder;
import app.ble.JsonUtilsKt;
import app.channel.BinaryCodec;

import callbacks.ResultCallback;

import com.ralnevio.documentreader.api.DatabaseTask;
import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.ScanCallback;

import config.ConfigStore;
import config.RecognizeParams;

import download.ParseResultDispatcher;
import download.Point2;

import errors.ErrorInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import model.ByteDeviceResponse;
import model.ReadRequest;
import model.ScenarioParams;
import model.ThemeConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's Flutter plugin: fills PluginContext, gives each event that the SDK sends its own
 * event channel, and routes the method channel's calls (arguments: a list) to the SDK.
 */
public final class DocumentReaderPlugin implements FlutterPlugin, ActivityAware, BinaryCodec.MethodCallHandler {
    public static final String CHANNEL = "document_reader";
    public static final String[] EVENTS = {"rfidOnChipDetectedEvent", "rfidOnRetryReadChipEvent",
            "database_progress", "pa_certificate_completion", "ta_certificate_completion",
            "ta_signature_completion", "video_encoder_completion", "rfid_progress"};
    /** The customisation object's groups, each applied by the SettingBinder kind of its index. */
    public static final String[] CUSTOMIZATION = {"colors", "delays", "matrices", "fonts", "images"};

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
                case "recognize" -> reader.recognize(recognizeParams(json(args, 0)), recognition(result));
                case "startNewSession" -> {
                    reader.startNewSession(null);
                    result.success(null);
                }
                case "startNewPage" -> {
                    reader.startNewPage();
                    result.success(null);
                }
                case "prepareDatabase" -> prepareDatabase(reader, String.valueOf(args.get(0)), result);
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

    /**
     * recognize's params: "scenario"; one image ("bitmap") or several ("bitmaps") in Base64, decoded
     * as SettingBinder decodes images; for online processing "processingConfig": {"url", "scenario"}.
     */
    static RecognizeParams recognizeParams(JSONObject json) throws JSONException {
        RecognizeParams params = new RecognizeParams();
        params.scenario = json.optString("scenario", null);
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
     * A recognition's listener: replies its final action (not 1, going on, nor 7, sent online)
     * with the results' JSON and the error, as RfidPropertyKey builds them, on the main thread.
     */
    static ResultCallback recognition(BinaryCodec.Result result) {
        Handler main = new Handler(Looper.getMainLooper());
        return (action, results, error) -> {
            if (action != 1 && action != 7) {
                String reply = RfidPropertyKey.toJson(action, results, error).toString();
                main.post(() -> result.success(reply));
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
}
