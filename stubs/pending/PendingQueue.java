package pending;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for firebase-components' LazySet (Google's repository only): the providers still
 * waiting, until the set of their values is made.
 */
public final class PendingQueue {
    public final Set<Object> waiting = ConcurrentHashMap.newKeySet();
    public volatile Set<Object> results;
}
