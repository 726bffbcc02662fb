/*
 * Channel handler whose handle never returns normally; it throws what MessagingRuntime.unsupported
 * builds from its first argument. Class loading registers one HandlerEntry, number 1 with
 * Policy.DEFAULT, under ApduTransport.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class OneStepThrower implements ChannelHandler {
    public static final OneStepThrower INSTANCE = new OneStepThrower();

    static {
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw MessagingRuntime.unsupported(obj);
    }
}
