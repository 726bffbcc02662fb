/*
 * Keeps every engine it makes in a list and builds each one from a launch config. The constructor
 * brings the loader to a ready state once. createEngine then starts the first engine from scratch,
 * spawns each later one from that first engine's JNI, and registers a session callback on each.
 */
package engine.host;


import app.activity.ActivityRef;
import dart.Entrypoint;
import loader.EngineLoader;
import inject.Injector;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;
import java.util.List;

public final class EngineGroup {
    public final ArrayList<EngineInstance> engines = new ArrayList<>();

    /**
     * Starts loader initialization and waits for it only when it has not already run, so a second
     * group reuses the loaded state.
     */
    public EngineGroup(final ActivityRef context, final String[] args) {
        final EngineLoader flutterLoader = Injector.instance().loader;
        if (!flutterLoader.initialized) {
            flutterLoader.startInitialization(context.getApplicationContext());
            flutterLoader.ensureInitializationComplete(context.getApplicationContext(), args);
        }
    }

    /**
     * Creates a new {@link EngineInstance} from the launch config; later engines are spawned from the first one.
     */
    public final EngineInstance createEngine(EngineLaunchConfig options) {
        final ActivityRef context = options.engine;
        Entrypoint dartEntrypoint = options.entrypoint;
        final String initialRoute = options.initialRoute;
        final List<String> dartArgs = options.dartArgs;
        // Each engine gets its own platform views controller.
        final PlatformViewsController platformViewsController = new PlatformViewsController();
        final boolean automaticallyRegisterPlugins = options.automaticallyRegisterPlugins;
        final boolean waitForFirstFrame = options.waitForFirstFrame;

        EngineInstance eng = null;
        // Without an entrypoint, defaults to the bundle's main function, which needs the loader's
        // app info.
        if (dartEntrypoint == null) {
            final EngineLoader flutterLoader = Injector.instance().loader;
            if (!flutterLoader.initialized) {
                throw new AssertionError(
                        "DartEntrypoints can only be created once a FlutterEngine is created.");
            }
            dartEntrypoint = new Entrypoint(flutterLoader.appInfo.appBundlePath, "main");
        }
        if (engines.size() == 0) {
            eng = new EngineInstance(context, null, platformViewsController,
                    automaticallyRegisterPlugins, waitForFirstFrame);
            // Queued before the entrypoint executes; spawned engines get the route through spawn
            // instead.
            if (initialRoute != null) {
                eng.navigationChannel.channel.invokeMethod("setInitialRoute", initialRoute, null);
            }
            eng.dartExecutor.executeDartEntrypoint(dartEntrypoint, dartArgs);
        } else {
            final EngineInstance master = engines.get(0);
            // Spawning needs the first engine still attached to native code; otherwise it throws.
            if (!master.flutterJni.isAttached()) {
                throw new IllegalStateException(
                        "Spawn can only be called on a fully constructed FlutterEngine");
            }
            FlutterJNI spawnedJni = master.flutterJni.spawn(
                    dartEntrypoint.appBundlePath, dartEntrypoint.entrypointFunctionName,
                    initialRoute, dartArgs, EngineInstance.nextId);
            eng = new EngineInstance(context, spawnedJni, platformViewsController,
                    automaticallyRegisterPlugins, waitForFirstFrame);
        }
        // Added only after creation succeeds, so a failed spawn leaves the list unchanged.
        engines.add(eng);
        eng.observers.add(new SessionCallback(this, eng));
        return eng;
    }
}
