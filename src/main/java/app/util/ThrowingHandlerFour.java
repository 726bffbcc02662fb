/*
 * Channel handler whose handle never returns normally: it throws the failure
 * MessagingRuntime.failureFor builds from the value.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class ThrowingHandlerFour implements ChannelHandler {
    public static final ThrowingHandlerFour INSTANCE = new ThrowingHandlerFour();

    static {
        // Runs once at class initialisation, building four ApduTransport entries numbered 1 to 4
        // with the default policy and discarding the results.
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw MessagingRuntime.failureFor(value);
    }
}
