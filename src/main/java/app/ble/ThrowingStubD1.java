/*
 * Singleton ChannelHandler whose handle always throws via StringResolver.unsupported. Initializing
 * the class registers a single ApduTransport binding: code 1 under Policy.DEFAULT.
 */
package app.ble;

import app.task.StringResolver;
import app.util.ApduTransport;
import app.util.HandlerEntry;
import app.util.Policy;
import descriptor.ChannelHandler;

public final class ThrowingStubD1 implements ChannelHandler {
    public static final ThrowingStubD1 INSTANCE;
    static {
        INSTANCE = new ThrowingStubD1();

        StringResolver.register(StringResolver.bind(ApduTransport.class, new HandlerEntry(1, Policy.DEFAULT)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringResolver.unsupported(obj);
    }
}
