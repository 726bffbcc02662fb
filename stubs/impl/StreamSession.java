package impl;

import app.task.ListenerOwner;

/** Stand-in for CameraX's SessionConfig.Builder of a video stream: its tag bundle and capture callbacks. */
public class StreamSession extends ListenerOwner {
    public final Config config = new Config();

    public class Config {
        public Object tagBundle = new TagBundle();

        public void addCallback(Object callback) {
            registry.listeners.add(callback);
            activeListeners.add(callback);
        }

        public void removeCallback(Object callback) {
            registry.listeners.remove(callback);
            activeListeners.remove(callback);
        }
    }
}
