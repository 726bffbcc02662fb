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

    public static synchronized Object createCore() {
        core = NativeWrapper.initNativeWrapper();
        return core;
    }

    public static synchronized Object getCore() {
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
        Object target = getCore();
        return target == null ? null : ((NativeWrapper) target).process(command, data, json);
    }
}
