package app.util;

import listeners.Listener;

/** Stand-in for ML Kit's model-load task (not served): reports the loaded model and the event that asked for it to its listener. */
public final class LoadTask implements Runnable {
    private final ModelManager manager;
    private final Listener listener;
    private final EventType event;
    private final String hash;

    public LoadTask(ModelManager manager, Listener listener, EventType event, String hash, int kind) {
        this.manager = manager;
        this.listener = listener;
        this.event = event;
        this.hash = hash;
    }

    @Override
    public void run() {
        listener.onLoaded(manager.modelName(), hash, event);
    }
}
