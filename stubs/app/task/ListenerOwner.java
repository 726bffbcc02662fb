package app.task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for CameraX's surface-update listener owner (not served): its registry and the listeners still active. */
public class ListenerOwner {
    public static final class Registry {
        public final ArrayList<Object> listeners = new ArrayList<>();
    }

    public final Registry registry = new Registry();
    public final Set<Object> activeListeners = new HashSet<>();
}
