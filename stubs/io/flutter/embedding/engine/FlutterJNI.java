package io.flutter.embedding.engine;

import java.util.List;

/**
 * Stand-in for Flutter's FlutterJNI, the link to the native engine (a host that can't run here).
 * It only records whether an engine is attached to it.
 */
public class FlutterJNI {
    private boolean attached;

    public void attachToNative() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    /** The native engine would load the system's font manager ahead of use; there is none here. */
    public void prefetchDefaultFontManager() {
    }

    /** A spawned engine shares this one's native engine, so it starts attached. */
    public FlutterJNI spawn(String appBundlePath, String entrypointFunctionName, String initialRoute,
            List<String> dartArgs, long engineId) {
        FlutterJNI spawned = new FlutterJNI();
        spawned.attachToNative();
        return spawned;
    }
}
