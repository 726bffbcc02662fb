/*
 * Rejecting channel handler: handle throws what MessagingRuntime.unsupported returns for the first
 * argument and ignores the second. At class load it registers HandlerEntry 1 and 2, each with
 * Policy.DEFAULT, for ApduTransport.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class TwoStepThrowerExtra implements ChannelHandler {
    public static final TwoStepThrowerExtra INSTANCE = new TwoStepThrowerExtra();

    static {
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(2, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw MessagingRuntime.unsupported(obj);
    }
}
