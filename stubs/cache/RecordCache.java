package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for ML Kit's per-process record cache (not served), cleared when a scanner closes. */
public final class RecordCache {
    public static final Map<Object, Object> entries = new ConcurrentHashMap<>();

    private RecordCache() {
    }
}
