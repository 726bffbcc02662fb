/*
 * Handler whose handle always throws the failure MessagingRuntime.failureFor makes from value;
 * loading the class also builds one ApduTransport entry.
 */
package app.util;

import app.task.MessagingRuntime;
import descriptor.ChannelHandler;

public final class ThrowingHandlerOne implements ChannelHandler {
    public static final ThrowingHandlerOne INSTANCE = new ThrowingHandlerOne();

    static {
        MessagingRuntime.build(MessagingRuntime.annotate(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw MessagingRuntime.failureFor(value);
    }
}
