package engine.host;

/** Stand-in for Flutter's FlutterEngine.EngineLifecycleListener. */
public interface EngineObserver {
    void onEngineCreated();

    void onEngineDestroyed();
}
