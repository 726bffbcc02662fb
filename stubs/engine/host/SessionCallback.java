package engine.host;

/** Stand-in for the engine group's listener that forgets an engine once it is destroyed. */
public final class SessionCallback implements EngineObserver {
    private final EngineGroup group;
    private final EngineInstance engine;

    public SessionCallback(EngineGroup group, EngineInstance engine) {
        this.group = group;
        this.engine = engine;
    }

    @Override
    public void onEngineCreated() {
    }

    @Override
    public void onEngineDestroyed() {
        group.engines.remove(engine);
    }
}
