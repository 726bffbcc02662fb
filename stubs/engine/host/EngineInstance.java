package engine.host;

import app.activity.ActivityRef;
import app.channel.BinaryCodec;

import dart.Entrypoint;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for Flutter's FlutterEngine (the engine is a host that can't run here): no Dart VM,
 * only its messenger, whose Dart side the host plays, and the parts the engine-side files use.
 */
public final class EngineInstance {
    public static long nextId = 1;

    /** Stand-in for Flutter's DartExecutor. */
    public static final class DartExecutor {
        private final BinaryMessenger binaryMessenger = new BinaryMessenger();
        public Entrypoint entrypoint;

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        /** There is no Dart VM: the entrypoint is only recorded, the host plays the Dart side. */
        public void executeDartEntrypoint(Entrypoint entrypoint, List<String> dartArgs) {
            this.entrypoint = entrypoint;
        }
    }

    public static final class NavigationChannel {
        public final BinaryCodec channel;

        NavigationChannel(BinaryMessenger messenger) {
            channel = new BinaryCodec(messenger, "flutter/navigation");
        }
    }

    public static final class Renderer {
        public Object data;
    }

    /** Stand-in for the engine's plugin registry: attaches plugins to the engine and activity. */
    public final class Plugins {
        private final List<FlutterPlugin> plugins = new ArrayList<>();
        public NfcIntentHandler activityBinding;

        /**
         * A plugin of a class already added is added and attached again in this stub, unlike
         * Flutter, which skips it with a warning.
         */
        public void add(FlutterPlugin plugin) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                    context.getApplicationContext(), dartExecutor.getBinaryMessenger()));
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public void attachToActivity(ActivityRef activity, Lifecycle lifecycle) {
            activityBinding = new NfcIntentHandler(activity, lifecycle);
            for (FlutterPlugin plugin : plugins) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        public void detachFromActivity() {
            for (FlutterPlugin plugin : plugins) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
        }
    }

    public final long id = nextId++;
    public final ActivityRef context;
    public final FlutterJNI flutterJni;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final NavigationChannel navigationChannel =
            new NavigationChannel(dartExecutor.getBinaryMessenger());
    public final HashSet<EngineObserver> observers = new HashSet<>();
    public final PlatformViewsController platformViews;
    public final PlatformViewsController platformViewsHost = new PlatformViewsController();
    public final Renderer renderer = new Renderer();
    public final Plugins plugins = new Plugins();

    public EngineInstance(ActivityRef context, FlutterJNI flutterJni,
            PlatformViewsController platformViews, boolean automaticallyRegisterPlugins,
            boolean waitForFirstFrame) {
        this.context = context;
        // Only a FlutterJNI created here is attached in this stub; Flutter's engine also attaches
        // a passed-in one that is not yet attached.
        if (flutterJni == null) {
            flutterJni = new FlutterJNI();
            flutterJni.attachToNative();
        }
        this.flutterJni = flutterJni;
        this.platformViews = platformViews;
        if (automaticallyRegisterPlugins) {
            registerGeneratedPlugins();
        }
    }

    /** As Flutter does: the app's generated registrant, where it has one, adds its plugins. */
    private void registerGeneratedPlugins() {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", EngineInstance.class).invoke(null, this);
        } catch (ClassNotFoundException e) {
            // An app without plugins has no registrant.
        } catch (ReflectiveOperationException e) {
            // Other reflection failures throw in this stub, unlike Flutter, which only logs them.
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
        // This stub only notifies observers, iterating a copy; Flutter's destroy also removes
        // plugins and detaches and releases the native engine.
        for (EngineObserver observer : new HashSet<>(observers)) {
            observer.onEngineDestroyed();
        }
    }
}
