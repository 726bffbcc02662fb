/*
 * Channel handler whose handle never returns normally: it throws what MessagingRuntime.unsupported
 * produces from the first argument and ignores the second. Class initialization registers seven
 * HandlerEntry records, numbered 1 to 7, each with Policy.DEFAULT, under ApduTransport.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class SevenStepThrower implements ChannelHandler {
    /**
     * Single shared instance; the class has no instance state.
     */
    public static final SevenStepThrower INSTANCE = new SevenStepThrower();

    static {
        // Runs once per class load, after INSTANCE is assigned, because static initializers
        // execute in textual order.
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(3, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(4, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(5, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(6, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(7, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw MessagingRuntime.unsupported(obj);
    }
}
