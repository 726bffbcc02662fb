package engine;

import loader.EngineLoader;

/**
 * Stand-in for the Flutter loader's initialisation task: the loader it initialises; its
 * font-manager step is the first commit's ActionTask kind 12.
 */
public final class EngineInitTask {
    public final EngineLoader loader;

    public EngineInitTask(EngineLoader loader) {
        this.loader = loader;
    }
}
