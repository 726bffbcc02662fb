package scheduling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import transport.EventInternal;
import transport.TransportContext;

/** Stand-in for Firebase data transport's DefaultScheduler: its executor and the event store it persists events to, per context (the upload to the telemetry server is not rebuilt). */
public final class DefaultScheduler implements Scheduler {
    public final Executor executor;
    public final Map<TransportContext, List<EventInternal>> store = new LinkedHashMap<>();

    public DefaultScheduler(Executor executor) {
        this.executor = executor;
    }

    public synchronized void persist(TransportContext context, EventInternal event) {
        store.computeIfAbsent(context, key -> new ArrayList<>()).add(event);
    }
}
