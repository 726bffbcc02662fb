package io.flutter.plugins;

import app.config.binding.DocumentReaderPlugin;
import app.scan.datawedge.DataWedgePlugin;

import engine.host.EngineInstance;

/** The app's plugin registrant, as Flutter's tooling generates it: adds the app's plugins. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(EngineInstance flutterEngine) {
        flutterEngine.plugins.add(new DocumentReaderPlugin());
        flutterEngine.plugins.add(new DataWedgePlugin());
    }
}
