package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for ML Kit's registry of cached components (not served), cleared when a scanner closes. */
public final class CacheRegistry {
    public static final Map<Object, Object> entries = new ConcurrentHashMap<>();

    private CacheRegistry() {
    }
}
