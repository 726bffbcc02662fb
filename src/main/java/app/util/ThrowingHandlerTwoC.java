/*
 * Channel handler whose handle always throws what MessagingRuntime.failureFor builds from the
 * value.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class ThrowingHandlerTwoC implements ChannelHandler {
    public static final ThrowingHandlerTwoC INSTANCE = new ThrowingHandlerTwoC();

    static {
        // Runs once at class initialisation, building ApduTransport entries 1 and 2 with the
        // default policy.
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw MessagingRuntime.failureFor(value);
    }
}
