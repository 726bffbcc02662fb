package app.config.binding;

import app.channel.BinaryCodec;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.util.List;

/**
 * The SDK's Flutter plugin: fills PluginContext, gives each event that the SDK sends its own
 * event channel, and routes the method channel's calls (arguments: a list) to the SDK.
 */
public final class DocumentReaderPlugin implements FlutterPlugin, ActivityAware, BinaryCodec.MethodCallHandler {
    public static final String CHANNEL = "document_reader";
    public static final String[] EVENTS = {"rfidOnChipDetectedEvent", "rfidOnRetryReadChipEvent",
            "database_progress", "pa_certificate_completion", "ta_certificate_completion",
            "ta_signature_completion", "video_encoder_completion"};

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
        PluginContext.INSTANCE.setArgs(call.arguments instanceof List ? (List<?>) call.arguments : List.of());
        switch (call.method) {
            default -> result.notImplemented();
        }
    }
}
