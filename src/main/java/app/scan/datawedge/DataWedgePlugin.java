/*
 * Forwards scanner broadcasts to Dart over an event channel. Attaching registers this class as the
 * channel's stream handler. The receiver is registered while Dart listens and unregistered on
 * cancel or on engine detach. The receiver's resultListener also marks whether it is currently
 * registered.
 */
package app.scan.datawedge;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

/**
 * The app's DataWedge plugin: while Dart listens on its event channel, the scanner's broadcasts
 * reach Dart as the JSON strings that ScanResultReceiver makes of them.
 */
public final class DataWedgePlugin implements FlutterPlugin, EventChannel.StreamHandler {
    public static final String CHANNEL = "datawedge_events";

    private final ScanResultReceiver receiver = new ScanResultReceiver();
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        new EventChannel(binding.getBinaryMessenger(), CHANNEL).setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Detach can come while Dart still listens; a non-null listener means the receiver is
        // still registered, and unregistering a receiver that is not registered throws.
        if (receiver.resultListener != null) {
            context.unregisterReceiver(receiver);
            receiver.resultListener = null;
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        receiver.resultListener = events;
        // The app's own action is built from its package name, so each app using the plugin
        // listens for its own action.
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".SCAN_EVENT");
        filter.addAction("com.symbol.datawedge.api.RESULT_ACTION");
        filter.addAction("com.symbol.datawedge.api.NOTIFICATION_ACTION");
        // DataWedge is another app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_EXPORTED exists only from API 33; older versions take the two-argument
            // call.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        context.unregisterReceiver(receiver);
        receiver.resultListener = null;
    }
}
