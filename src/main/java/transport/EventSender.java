/*
 * Sends an app event through the transport runtime. send derives a context from this sender's
 * backend name and extras plus the event's own priority. It wraps the transformed payload with
 * this sender's encoding, stamps the event from the runtime's two clocks, and hands a
 * ScheduleRunnable to the scheduler's executor.
 */
package transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.HashMap;

import runnables.ScheduleRunnable;

import support.EventBuilder;
import support.RetrieveDataProperty;

public final class EventSender {
    public final TransportContext transportContext;
    public final Encoding encoding;
    public final Transformer transformer;
    public final TransportRuntime runtime;

    public EventSender(TransportContext transportContext, Encoding encoding, Transformer transformer, TransportRuntime runtime) {
        this.transportContext = transportContext;
        this.encoding = encoding;
        this.transformer = transformer;
        this.runtime = runtime;
    }

    public final void send(Event event) {
        TransportContext context = this.transportContext;
        Transformer payloadTransformer = this.transformer;
        Encoding payloadEncoding = this.encoding;
        TransportRuntime transportRuntime = this.runtime;
        RetrieveDataProperty contextBuilder = TransportContext.builder();
        String backendName = context.backendName;
        // A null backend name or event priority throws NullPointerException before anything is
        // built or scheduled.
        if (backendName != null) {
            contextBuilder.backendName = backendName;
            Priority priority = event.getPriority();
            if (priority != null) {
                contextBuilder.priority = priority;
                // The event's priority replaces the one on this sender's context; the backend name
                // and extras carry over unchanged.
                contextBuilder.extras = context.extras;
                TransportContext eventContext = contextBuilder.build();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.autoMetadata = new HashMap();
                eventBuilder.eventMillis = transportRuntime.eventClock.getTime();
                eventBuilder.uptimeMillis = transportRuntime.uptimeClock.getTime();
                eventBuilder.transportName = "FIREBASE_ML_SDK";
                // The transformer must return a byte array; any other type fails the cast.
                eventBuilder.encodedPayload = new EncodedPayload(payloadEncoding, (byte[]) payloadTransformer.apply(event.getPayload()));
                // Events sent on this path carry no code.
                eventBuilder.code = null;
                EventInternal eventInternal = eventBuilder.build();
                // The runtime's scheduler must be a DefaultScheduler or this cast throws
                // ClassCastException; send returns once execute returns and gets no result from
                // the task.
                scheduling.DefaultScheduler scheduler = (scheduling.DefaultScheduler) transportRuntime.scheduler;
                ScheduleRunnable task = new ScheduleRunnable(scheduler, eventContext, eventInternal);
                scheduler.executor.execute(task);
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null backendName");
    }
}
