package callbacks;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for an unidentified library registry of entries by key, released under its lock. */
public abstract class CallbackRegistry {
    public final Object lock = new Object();
    public final Map<CallbackKey, CallbackEntry> entries = new LinkedHashMap<>();

    public abstract void release(CallbackEntry entry);
}
