package reporting;

import android.os.Handler;

import events.EventSink;

/**
 * Stand-in for an unidentified plugin's periodic event re-poster: the last payload, whether it
 * still has to be sent, the sink and the handler it reposts on.
 */
public final class PeriodicReporter {
    public final Handler handler;
    public EventSink sink;
    public Object payload;
    public boolean pending;

    public PeriodicReporter(Handler handler) {
        this.handler = handler;
    }
}
