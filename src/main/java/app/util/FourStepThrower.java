/*
 * Channel handler whose handle never returns normally; it throws what MessagingRuntime.unsupported
 * builds from its first argument. Loading the class registers four HandlerEntry records, numbered
 * 1 to 4 with Policy.DEFAULT, under ApduTransport.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class FourStepThrower implements ChannelHandler {
    public static final FourStepThrower INSTANCE = new FourStepThrower();

    static {
        // INSTANCE already exists here, since static initializers run in textual order.
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw MessagingRuntime.unsupported(obj);
    }
}
