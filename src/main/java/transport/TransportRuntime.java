/*
 * Process-wide entry point for the transport runtime. initialize must run before getInstance: it
 * builds a RuntimeComponent once, using double-checked locking on the volatile component field.
 * getInstance then fetches the runtime from that component's runtimeProvider. newFactory turns a
 * CCT destination into its set of encodings and a "cct" TransportContext, bundled with this
 * runtime.
 */
package transport;

import di.ComponentBuilder;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.time.Clock;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

import app.task.MessagingRuntime;
import app.ui.tasks.DispatchRunnable;

import support.RetrieveDataProperty;

import work.WorkDispatcher;

public final class TransportRuntime {
    public static volatile RuntimeComponent component;
    public final Clock eventClock;
    public final Clock uptimeClock;
    public final scheduling.Scheduler scheduler;
    public final uploading.Uploader uploader;

    public TransportRuntime(Clock eventClock, Clock uptimeClock, scheduling.Scheduler scheduler, uploading.Uploader uploader, WorkDispatcher initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        // Throws NullPointerException for a null initializer before its executor is used.
        initializer.getClass();
        initializer.executor.execute(new DispatchRunnable(initializer, 27));
    }

    public static TransportRuntime getInstance() {
        RuntimeComponent runtimeComponent = component;
        if (runtimeComponent != null) {
            return (TransportRuntime) runtimeComponent.runtimeProvider.get();
        }
        // Thrown until initialize has set component.
        throw new IllegalStateException("Not initialized!");
    }

    public static void initialize(Context context) {
        if (component == null) {
            synchronized (TransportRuntime.class) {
                // The second check inside the lock stops two racing threads from both building a
                // component; volatile makes the published one visible to later unlocked reads.
                if (component == null) {
                    ComponentBuilder builder = new ComponentBuilder();
                    // Forces a NullPointerException for a null context.
                    context.getClass();
                    builder.context = context;
                    component = builder.build();
                }
            }
        }
    }

    public final RetrieveDataProperty newFactory(CCTDestination destination) {
        Set set;
        if (destination != null) {
            set = Collections.unmodifiableSet(destination.getSupportedEncodings());
        } else {
            set = Collections.singleton(Encoding.of("proto"));
        }
        RetrieveDataProperty contextBuilder = TransportContext.builder();
        destination.getClass();
        contextBuilder.backendName = "cct";
        // The end point and key feed the extras below as UTF-8 text from MessagingRuntime.concat
        // of "1$", the end point, a backslash and the key, with a null key passed as empty.
        String endPoint = destination.getEndPoint();
        String apiKey = destination.getAPIKey();
        // Extras are only set when the destination carries an end point or key.
        contextBuilder.extras = (endPoint == null && apiKey == null) ? null : MessagingRuntime.concat("1$", endPoint, "\\", apiKey != null ? apiKey : "").getBytes(Charset.forName("UTF-8"));
        TransportContext context = contextBuilder.build();
        // The result bundles the encodings set, the built context and this runtime for the caller.
        return new RetrieveDataProperty(set, context, this, 2);
    }
}
