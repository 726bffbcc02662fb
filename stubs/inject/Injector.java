package inject;

import loader.EngineLoader;

/** Stand-in for Flutter's FlutterInjector: the process-wide loader. */
public final class Injector {
    private static final Injector INSTANCE = new Injector();

    public final EngineLoader loader = new EngineLoader();

    public static Injector instance() {
        return INSTANCE;
    }
}
