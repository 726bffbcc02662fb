package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class TwoStepThrowerAlt implements ChannelHandler {
    public static final TwoStepThrowerAlt INSTANCE = new TwoStepThrowerAlt();

    static {
        // Runs once on first use of the class and registers entries 1 and 2.
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(1, DefaultPolicy.DEFAULT)));
        MessagingRuntime.register(MessagingRuntime.withProperty(ApduTransport.class, new HandlerEntry(2, DefaultPolicy.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Every call throws; no argument is ever handled.
        throw MessagingRuntime.unsupported(obj);
    }
}
