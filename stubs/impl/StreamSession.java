package impl;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's SessionConfig.Builder of a video stream: its tag bundle and capture callbacks. */
public class StreamSession {
    public final Config config = new Config();

    public static class Config {
        public Object tagBundle = new TagBundle();
        public final List<Object> callbacks = new ArrayList<>();

        public void addCallback(Object callback) {
            callbacks.add(callback);
        }

        public void removeCallback(Object callback) {
            callbacks.remove(callback);
        }
    }
}
