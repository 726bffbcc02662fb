package callbacks;

import java.util.Set;

/** Stand-in for an unidentified library registration of keys in a registry; null keys means all. */
public abstract class CallbackRegistration {
    public final CallbackRegistry registry;
    public final Set<CallbackKey> keys;

    protected CallbackRegistration(CallbackRegistry registry, Set<CallbackKey> keys) {
        this.registry = registry;
        this.keys = keys;
    }

    public abstract void detach();
}
