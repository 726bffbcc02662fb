package app.task;

import app.listener.ImageListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registry's handlers: each listener with the entry it was set up with. */
public final class RegistrationHandler {
    public final Map<ImageListener, SetupEntry> entries = new ConcurrentHashMap<>();

    public void setup(ImageListener listener, SetupEntry entry) {
        entries.put(listener, entry);
    }
}
