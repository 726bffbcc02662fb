package core;

import android.content.Context;

import com.ralnevio.core.NativeWrapper;

/**
 * Loads the native core and hands the SDK the core object that its commands go to.
 */
public final class CoreLoader {
    private static NativeWrapper core;
    public final int kind;

    public CoreLoader(int kind) {
        this.kind = kind;
    }

    public static Object createCore() {
        return getCore();
    }

    /** The core object, loaded on first use. */
    public static synchronized Object getCore() {
        if (core == null) {
            core = NativeWrapper.initNativeWrapper();
        }
        return core;
    }

    public static Object getCoreInstance() {
        return getCore();
    }

    /** Initialises the core with its resource file and the init JSON; answers the core's JSON. */
    public static String initialize(Context context, int command, byte[] resource, String json) {
        return process(command, resource, json);
    }

    public static String process(int command, byte[] data, String json) {
        return ((NativeWrapper) getCore()).process(command, data, json);
    }
}
