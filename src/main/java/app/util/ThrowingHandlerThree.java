/*
 * Channel handler whose handle never returns normally: it throws what MessagingRuntime.failureFor
 * builds from the value.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class ThrowingHandlerThree implements ChannelHandler {
    public static final ThrowingHandlerThree INSTANCE = new ThrowingHandlerThree();

    static {
        // Runs once at class initialisation, building three ApduTransport entries, 1 to 3, with
        // the default policy.
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw MessagingRuntime.failureFor(value);
    }
}
